/*
 * Prints engine events to standard output: the request when it is set, the person id of each
 * subject that finishes or fails, every alarm with its level, and each new state. The attendance
 * subject list passed in is not kept.
 */
package kd.wtc.wtes.business.core.exporter;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.TieState;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;

public class TieExporterConsole implements ITieExporter {

    @Override
    public ITieLineExporter newLineExporter(AttSubject attSubject) {
        return null;
    }

    @Override
    public Map<AttSubject.AttFileBo, LocalDate> getLastTieDateMap() {
        return null;
    }

    @Override
    public ReportNode getReportNode() {
        return null;
    }

    @Override
    public void setTieRequest(TieRequest request) {
        System.out.println("TieExporterConsole-setTieRequest:"+request);
    }

    @Override
    public void setAttSubjects(List<AttSubject> attSubjects) {

    }

    @Override
    public void finishOneLine(AttSubject attSubject) {
        // Only the person id is printed. A null attSubject throws NullPointerException here,
        // before anything is written.
        System.out.println("TieExporterConsole-finishOneLine:"+attSubject.getAttPersonId());
    }

    @Override
    public void errorOneLine(AttSubject attSubject) {
        System.out.println("TieExporterConsole-errorOneLine:"+attSubject.getAttPersonId());
    }

    @Override
    public void alarm(TieMsgLevel msgLevel, String msg) {
        System.out.println("TieExporterConsole-alarm:"+msgLevel+", msg:"+msg);
    }

    @Override
    public void stateChanged(TieState oldState, TieState newState) {
        // The old state is ignored. The printed label reads refreshState, so log searches must use
        // that text.
        System.out.println("TieExporterConsole-refreshState:"+newState);
    }
}
