/*
 * Times the exporter callbacks of a calculation run and turns the totals into a report node.
 * finishOneLine and errorOneLine wrap the subclass hooks finishOneSubject and errorOneSubject and
 * add their duration to one shared nanosecond counter, while stateChanged wraps afterStateChanged
 * and adds to a separate counter. Whichever of the three is called first records the wall-clock
 * start in milliseconds. getReportNode reads both counters at the moment it is called and uses the
 * current time as the end.
 */
package kd.wtc.wtes.business.std;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.TieState;
import kd.wtc.wtes.business.core.exporter.ITieExporter;
import kd.wtc.wtes.business.core.report.TieReportKDStrings;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.util.TieCalReportUtil;

/**
 * description: 核算过程导出器抽象类（按行导出）
 */
public abstract class AbstractTieExporter implements ITieExporter {
    /**
     * first calculate start time in system.
     */
    private long firstStartTime = 0;

    /**
     * nanoseconds of total elapsed by finish one line.
     */
    private long elapsedInNano;

    /**
     * nanoseconds of total elapsed by state changed.
     */
    private long stateChangedElapsedInNano;

    @Override
    public void finishOneLine(AttSubject attSubject) {
        // A start time of 0 means no callback has run yet, so only the first call of any of the
        // three methods sets it.
        if (this.firstStartTime == 0) {
            this.firstStartTime = System.currentTimeMillis();
        }
        long sTime = System.nanoTime();
        finishOneSubject(attSubject);
        // Successful and failed lines add to this same counter, so the total covers both outcomes.
        elapsedInNano += System.nanoTime() - sTime;
    }

    /**
     * 考勤主题输出
     */
    protected abstract void finishOneSubject(AttSubject attSubject);

    @Override
    public void errorOneLine(AttSubject attSubject) {
        if (this.firstStartTime == 0) {
            this.firstStartTime = System.currentTimeMillis();
        }
        long sTime = System.nanoTime();
        errorOneSubject(attSubject);
        elapsedInNano += System.nanoTime() - sTime;
    }

    /**
     * 考勤主题失败
     */
    protected abstract void errorOneSubject(AttSubject attSubject);

    /**
     * 状态变更
     */
    @Override
    public void stateChanged(TieState oldState, TieState newState) {
        if (this.firstStartTime == 0) {
            this.firstStartTime = System.currentTimeMillis();
        }
        long sTime = System.nanoTime();
        afterStateChanged(oldState, newState);
        stateChangedElapsedInNano += System.nanoTime() - sTime;
    }

    /**
     * 状态变更
     */
    protected abstract void afterStateChanged(TieState oldState, TieState newState);

    @Override
    public ReportNode getReportNode() {
        ReportNode reportNode = TieCalReportUtil.newReportNode(TieReportKDStrings.ENGINE_EXPORTER.loadKDString());
        // If no callback has run yet, this start stays 0 while the end below is the current time.
        reportNode.setStartTime(this.firstStartTime);
        reportNode.setEndTime(System.currentTimeMillis());
        reportNode.appendLabel(TieCalReportUtil.newLabel(TieReportKDStrings.ENGINE_STATE_CHANGED.loadKDString(), WTCDateUtils.nano2millis(stateChangedElapsedInNano)));
        // The general elapsed label sums both counters. For example, 40 ms of state changes plus
        // 160 ms of line exports gives 200 ms, while the label above shows only the 40 ms.
        reportNode.appendLabel(TieCalReportUtil.generalElapsedLabel(WTCDateUtils.nano2millis(stateChangedElapsedInNano + elapsedInNano)));
        return reportNode;
    }
}
