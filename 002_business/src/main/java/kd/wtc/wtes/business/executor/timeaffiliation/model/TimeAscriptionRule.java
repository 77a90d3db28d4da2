/*
 * Holds one historical version of a date ascription rule. The time-series info goes to the parent,
 * and the non-holiday ascription code and split time are stored here. Both rule values are final
 * and set once by the constructor.
 */
package kd.wtc.wtes.business.executor.timeaffiliation.model;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

/**
 * description: 日期归属规则（一个历史版本）
 */
public class TimeAscriptionRule extends AbstractTimeSeqVersion {

    /**
     * 非假期日期归属：A 班次开始日，B 班次结束日，C 固定时间点
     */
    private final String noHolidayAscription;

    /**
     * 非假期固定分割时间（次日零点起的秒数），仅 C 使用
     */
    private final int noHolidaySplitTime;

    /**
     * The split time is stored as given. Per the field comment it counts seconds from the next
     * day's midnight, so 7200 means 02:00 on the next day.
     */
    public TimeAscriptionRule(TimeSeqInfo timeSeqInfo, String noHolidayAscription, int noHolidaySplitTime) {
        super(timeSeqInfo);
        this.noHolidayAscription = noHolidayAscription;
        this.noHolidaySplitTime = noHolidaySplitTime;
    }

    public String getNoHolidayAscription() {
        return noHolidayAscription;
    }

    public int getNoHolidaySplitTime() {
        return noHolidaySplitTime;
    }

    @Override
    public String toString() {
        return "TimeAscriptionRule{" +
                "noHolidayAscription='" + noHolidayAscription + '\'' +
                ", noHolidaySplitTime=" + noHolidaySplitTime +
                ", timeSeqInfo=" + getTimeSeqInfo() +
                '}';
    }
}
