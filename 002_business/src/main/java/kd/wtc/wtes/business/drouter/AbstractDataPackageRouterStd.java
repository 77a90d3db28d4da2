/*
 * Base for data-package routers: commit wraps the subclass's commitStd with timing and a count,
 * and getReportNode turns those figures into a report node. The engine supplies the request, init
 * parameters and attendance subject through setters, and subclasses read them back through the
 * getters. The counters add up over every commit made on one instance.
 */
package kd.wtc.wtes.business.drouter;

import java.util.Map;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.report.TieReportKDStrings;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.business.std.datanode.DataPackageStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.drouter.DataPackageRouterStd;
import kd.wtc.wtes.business.util.TieCalReportUtil;

/**
 * 抽象数据包的路由，提供基础的实现
 */
public abstract class AbstractDataPackageRouterStd implements DataPackageRouterStd {
    private TieRequestStd tieRequestStd;
    private Map<String, Object> initParams;
    private AttSubject attSubject;
    /**
     * Sum of the nanoTime spans of every commit, failed ones included; it is converted to
     * milliseconds only when the report is built.
     */
    private long elapsedInNano;
    private int committedNum;
    /**
     * Wall-clock millis of the first commit; 0 means nothing has been committed yet, and the
     * report then shows a start time of 0.
     */
    private long firstStartTime;

    public AbstractDataPackageRouterStd() {
    }

    @Override
    public void commit(DataPackage<TieDataNodeStd> dataPackage) {
        long startTime = System.nanoTime();
        if (firstStartTime == 0L) {
            firstStartTime = System.currentTimeMillis();
        }
        try {
            // The cast assumes every package given to this router is a DataPackageStd; otherwise a
            // ClassCastException is thrown before commitStd runs, and the finally block still
            // times and counts that attempt.
            this.commitStd((DataPackageStd) dataPackage);
        } finally {
            elapsedInNano += System.nanoTime() - startTime;
            committedNum++;
        }
    }

    @Override
    public void setTieRequestStd(TieRequestStd tieRequestStd) {
        this.tieRequestStd = tieRequestStd;
    }

    @Override
    public void setInitParams(Map<String, Object> initParams) {
        this.initParams = initParams;
    }

    public TieRequestStd getTieRequestStd() {
        return tieRequestStd;
    }

    public Map<String, Object> getInitParams() {
        return initParams;
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a value of the wrong type fails at
     * the call site; setInitParams must have been called first.
     */
    public <T> T getInitParam(String key) {
        return (T) getInitParams().get(key);
    }

    @Override
    public void setAttSubject(AttSubject attSubject) {
        this.attSubject = attSubject;
    }

    public AttSubject getAttSubject() {
        return this.attSubject;
    }

    @Override
    public ReportNode getReportNode() {
        ReportNode reportNode = TieCalReportUtil.newReportNode(TieReportKDStrings.DATA_PACKAGE_ROUTER.loadKDString());
        reportNode.setStartTime(firstStartTime);
        // The end time is when the report is requested, not when the last commit finished.
        reportNode.setEndTime(System.currentTimeMillis());

        // 记录提交数据包数量
        reportNode.appendLabel(TieCalReportUtil.newLabel(TieReportKDStrings.DATA_PACKAGE_COMMITTED.loadKDString(), committedNum));
        // 记录提交用时
        reportNode.appendLabel(TieCalReportUtil.generalElapsedLabel(WTCDateUtils.nano2millis(elapsedInNano)));
        return reportNode;
    }
}
