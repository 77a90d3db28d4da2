/*
 * Classifies the kind of shift time segment a card point falls in, such as ordinary attendance,
 * core time, in-shift overtime, rest, after shift or unplanned time.
 * switchShiftTimeBucketPropertyStatus works as a state step: given the current segment and the
 * next card point, it returns the segment that begins there. genTimeBucketPosition then collapses
 * a segment into a coarser TimeBucketPositionEnum position.
 */
package kd.wtc.wtes.business.model.rlra;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.MultiLangEnumBridge;
import kd.wtc.wtes.common.pairtime.AbstractCardPoint;

/**
 * 描述: 班次时间段状态
 */
public enum ShiftTimeBucketPropertyEnum {
    /**
     * 普通出勤时段
     */
    ATTENDANCE(new MultiLangEnumBridge("普通出勤时段", "ShiftTimeBucketPropertyEnum_0", "wtc-wtes-business"), "1020_01_S"),
    /**
     * 核心出勤时段
     */
    CORE_ATT(new MultiLangEnumBridge("核心出勤时段", "ShiftTimeBucketPropertyEnum_1", "wtc-wtes-business"), "1020_02_S"),
    /**
     * 班次内加班时段
     */
    ATT_OT(new MultiLangEnumBridge("班次内加班时段", "ShiftTimeBucketPropertyEnum_2", "wtc-wtes-business"), "1020_03_S"),

    /**
     * 休息时段
     */
    REST(new MultiLangEnumBridge("休息时段", "ShiftTimeBucketPropertyEnum_3", "wtc-wtes-business"), "1030_01_S"),
    /**
     * (班次外)班次前
     */
    BEFORE_SHIFT(new MultiLangEnumBridge("(班次外)班次前", "ShiftTimeBucketPropertyEnum_4", "wtc-wtes-business"), "1010_01_S"),
    /**
     * (班次外)班次后
     */
    AFTER_SHIFT(new MultiLangEnumBridge("(班次外)班次后", "ShiftTimeBucketPropertyEnum_5", "wtc-wtes-business"), "1040_01_S"),
    /**
     * 无计划时段
     */
    NON_PLAN_TIME(new MultiLangEnumBridge("无计划时段", "ShiftTimeBucketPropertyEnum_6", "wtc-wtes-business"), "1050_01_S"),
    /**
     * 中间(临时)状态
     */
    TEMP(new MultiLangEnumBridge("中间(临时)状态", "ShiftTimeBucketPropertyEnum_7", "wtc-wtes-business"), "6"),

    /**
     * 未知状态
     */
    UNKNOWN(new MultiLangEnumBridge("未知状态", "ShiftTimeBucketPropertyEnum_8", "wtc-wtes-business"), "7");;


    private static final Log LOGGER = LogFactory.getLog(ShiftTimeBucketPropertyEnum.class);


    ShiftTimeBucketPropertyEnum(MultiLangEnumBridge name, String code){
        this.name = name;
        this.code = code;
    }

    public MultiLangEnumBridge name;
    public final String code;

    /**
     * 分类班次时间状态
     *
     * @param cardPoint
     * @return
     */
    public ShiftTimeBucketPropertyEnum switchShiftTimeBucketPropertyStatus(AbstractCardPoint cardPoint, boolean offNonPlan) {
        // When offNonPlan is set the answer is NON_PLAN_TIME whatever the current state, and
        // cardPoint is not read at all.
        if (offNonPlan) {
            return ShiftTimeBucketPropertyEnum.NON_PLAN_TIME;
        }
        // For example, from ATTENDANCE a CORE_TIME_START point gives CORE_ATT, and a later
        // CORE_TIME_END point gives AFTER_SHIFT.
        int pointType = cardPoint.getPointType();
        ShiftTimeBucketPropertyEnum shiftTimeBucketPropertyEnum;
        switch (pointType) {
            // On-duty, rest-end and work-start points open ordinary attendance; the start of core
            // time is handled separately below.
            case AbstractCardPoint.ONDUTY_SUPPOSED_1:
            case AbstractCardPoint.ONDUTY_SUPPOSED_2:
            case AbstractCardPoint.ON_REST_END:
            case AbstractCardPoint.ONDUTY_SUPPOSED_EQ_EFFECTIVE:
            case AbstractCardPoint.ONDUTY_EFFECTIVE_BEFORE:
            case AbstractCardPoint.ONDUTY_EFFECTIVE_AFTER:
            case AbstractCardPoint.ONDUTY_NORMAL_OFFDUTY_SUPPLE:
            case AbstractCardPoint.WORK_TIME_START:
                shiftTimeBucketPropertyEnum = ShiftTimeBucketPropertyEnum.ATTENDANCE;
                break;
            // Off-duty, core-end and overtime-end points all move to AFTER_SHIFT, so leaving core
            // time or in-shift overtime lands after the shift rather than back in ordinary
            // attendance.
            case AbstractCardPoint.OFFDUTY_SUPPOSED_1:
            case AbstractCardPoint.OFFDUTY_SUPPOSED_2:
            case AbstractCardPoint.AFTER_DUTY:
            case AbstractCardPoint.CORE_TIME_END:
            case AbstractCardPoint.OFFDUTY_SUPPOSED_EQ_EFFECTIVE:
            case AbstractCardPoint.OFFDUTY_EFFECTIVE_BEFORE:
            case AbstractCardPoint.OFFDUTY_EFFECTIVE_AFTER:
            case AbstractCardPoint.OFFDUTY_NORMAL_ONDUTY_SUPPLE:
            case AbstractCardPoint.OVER_TIME_END:
                shiftTimeBucketPropertyEnum = ShiftTimeBucketPropertyEnum.AFTER_SHIFT;
                break;
            case AbstractCardPoint.ON_REST_START:  //休息状态
                shiftTimeBucketPropertyEnum = ShiftTimeBucketPropertyEnum.REST;
                break;
            case AbstractCardPoint.CORE_TIME_START:
                shiftTimeBucketPropertyEnum = ShiftTimeBucketPropertyEnum.CORE_ATT;
                break;
            // Both kinds of off-effective start enter unplanned time, the same result offNonPlan
            // gives.
            case AbstractCardPoint.OFF_EFFECTIVE_START:
            case AbstractCardPoint.OFF_EFFECTIVE_START_NON_OFF_DUTY:
                shiftTimeBucketPropertyEnum = ShiftTimeBucketPropertyEnum.NON_PLAN_TIME;
                break;
            case AbstractCardPoint.OVER_TIME_START:
                shiftTimeBucketPropertyEnum = ShiftTimeBucketPropertyEnum.ATT_OT;
                break;
            // Other point types keep the current segment; BEFORE_SHIFT, TEMP and UNKNOWN are never
            // produced by the cases above and only come back here as this.
            default:
                shiftTimeBucketPropertyEnum = this;
                break;
        }
        return shiftTimeBucketPropertyEnum;
    }

    /**
     * ATTENDANCE, CORE_ATT and ATT_OT all map to IN_SHIFT, so the position no longer tells which
     * in-shift kind it was.
     */
    public TimeBucketPositionEnum genTimeBucketPosition() {
        TimeBucketPositionEnum timeBucketPositionEnum;
        switch (this) {
            case ATTENDANCE:
            case CORE_ATT:
            case ATT_OT:
                timeBucketPositionEnum = TimeBucketPositionEnum.IN_SHIFT;
                break;
            case BEFORE_SHIFT:
                timeBucketPositionEnum = TimeBucketPositionEnum.BEFORE_SHIFT;
                break;
            case AFTER_SHIFT:
                timeBucketPositionEnum = TimeBucketPositionEnum.AFTER_SHIFT;
                break;
            case REST:
                timeBucketPositionEnum = TimeBucketPositionEnum.IN_REST;
                break;
            case NON_PLAN_TIME:
                timeBucketPositionEnum = TimeBucketPositionEnum.NON_PLAN_TIME;
                break;
            // TEMP and UNKNOWN, the only constants without a case, map to UNKNOWN.
            default:
                timeBucketPositionEnum = TimeBucketPositionEnum.UNKNOWN;
                break;
        }
        return timeBucketPositionEnum;
    }
}
