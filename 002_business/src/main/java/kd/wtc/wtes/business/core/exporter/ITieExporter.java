package kd.wtc.wtes.business.core.exporter;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.subject.AttExcludeSubject;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieAlarm;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.TieStateListener;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;

/**
 * @Description 上报器接口
 */
public interface ITieExporter extends TieAlarm, TieStateListener {
    /**
     * 设置上报使用的reqest
     *
     * @param request tieRequest
     */
    void setTieRequest(TieRequest request);

    /**
     * 设置需要计算的考勤主体集合
     *
     * @param attSubjects 考勤主体集合
     */
    void setAttSubjects(List<AttSubject> attSubjects);

    /**
     * 设置不需要计算的考勤主体集合
     *
     * @param attExcludeSubjects 不需要计算的考勤主体集合
     */
    default void setAttExcludeSubjects(List<AttExcludeSubject> attExcludeSubjects) {

    }

    /**
     * 完成一条考勤主体的计算
     *
     * @param attSubject 考勤主体
     */
    void finishOneLine(AttSubject attSubject);

    /**
     * 一条考勤主体计算，抛出期间发生异常
     * @param attSubject 考勤主体
     */
    void errorOneLine(AttSubject attSubject);

    /**
     * 创建一个行上报器
     */
    ITieLineExporter newLineExporter(AttSubject attSubject);

    /**
     * 返回上期间
     *
     * @return 上期间
     */
    Map<AttSubject.AttFileBo, LocalDate> getLastTieDateMap();

    /**
     * 计算报告
     */
    ReportNode getReportNode();
}
