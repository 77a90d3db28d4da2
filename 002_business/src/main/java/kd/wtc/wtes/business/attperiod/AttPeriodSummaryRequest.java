/*
 * Holds one person's period summary input. genSummaryRequests fills every field; invokeSummary
 * then splits the request per scheme wrapper into copies that carry only the person id, file id
 * and period ids.
 */
package kd.wtc.wtes.business.attperiod;

import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.common.model.period.PerAttPeriod;

/**
 * 根据用户参与的编排、开始时间、结束时间，选定考勤人员的所能计算出的考勤周期<br/>
 */
public class AttPeriodSummaryRequest {
    /** 考勤人员id */
    private long attPersonId;
    /** 人员档案id */
    private long attFileBoId;
    /** 本次计算汇总过程中选定的考勤周期 */
    private List<String> attPeriodIds;
    /** 考勤周期id与考勤周期对象的映射表，方便根据考勤周期取参数做过滤 */
    private Map<String, PerAttPeriod> perAttPeriodMap;
    /** 考勤周期id与使用的编排之间的映射关系表，方便计算时找到编排 */
    private Map<String, SchemeWrapper> attPeriodIdToSchemeMap;

    public long getAttPersonId() {
        return attPersonId;
    }

    public void setAttPersonId(long attPersonId) {
        this.attPersonId = attPersonId;
    }

    public long getAttFileBoId() {
        return attFileBoId;
    }

    public void setAttFileBoId(long attFileBoId) {
        this.attFileBoId = attFileBoId;
    }

    public List<String> getAttPeriodIds() {
        return attPeriodIds;
    }

    public void setAttPeriodIds(List<String> attPeriodIds) {
        this.attPeriodIds = attPeriodIds;
    }

    /**
     * Only periods whose end date matched a scheme appear here, so it can hold fewer ids than
     * attPeriodIds.
     */
    public Map<String, SchemeWrapper> getAttPeriodIdToSchemeMap() {
        return attPeriodIdToSchemeMap;
    }

    public void setAttPeriodIdToSchemeMap(Map<String, SchemeWrapper> attPeriodIdToSchemeMap) {
        this.attPeriodIdToSchemeMap = attPeriodIdToSchemeMap;
    }

    /**
     * This map covers all of the person's periods, not only the selected ones; it is null in the
     * split copies.
     */
    public Map<String, PerAttPeriod> getPerAttPeriodMap() {
        return perAttPeriodMap;
    }

    public void setPerAttPeriodMap(Map<String, PerAttPeriod> perAttPeriodMap) {
        this.perAttPeriodMap = perAttPeriodMap;
    }
}
