/*
 * Names where a time bucket sits relative to a shift: before it, in it, in a rest break, after it,
 * in unplanned time, or unknown. genByShiftTimeBucketPropertyEnum derives a position from a shift
 * time bucket property. ShouldPunchCardSeqCounter reports a pair only for IN_SHIFT and IN_REST.
 */
package kd.wtc.wtes.business.model.rlra;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * <p>  时段位置</p>
 *
 */
public enum TimeBucketPositionEnum {


    /**
     * 班次前
     */
    BEFORE_SHIFT("1010_S", new MultiLangEnumBridge("班次前", "TimeBucketPositionEnum_0",
            "wtc-wtes-business")),
    /**
     * 班次中
     */
    IN_SHIFT("1020_S", new MultiLangEnumBridge("班次中", "TimeBucketPositionEnum_1",
            "wtc-wtes-business")),
    /**
     * 间休中
     */
    IN_REST("1030_S", new MultiLangEnumBridge("间休中","TimeBucketPositionEnum_2",
            "wtc-wtes-business")),
    /**
     * 班次后
     */
    AFTER_SHIFT("1040_S", new MultiLangEnumBridge("班次后", "TimeBucketPositionEnum_3",
            "wtc-wtes-business")),
    /**
     * 无计划时段
     */
    NON_PLAN_TIME("1050_S", new MultiLangEnumBridge("无计划时段", "TimeBucketPositionEnum_4",
            "wtc-wtes-business")),
    /**
     * 未知
     */
    UNKNOWN("5", new MultiLangEnumBridge("未知", "TimeBucketPositionEnum_5",
            "wtc-wtes-business")),
    /**
     * The lone semicolon ends the constant list so that fields and methods can follow it; Java
     * allows the trailing comma before it.
     */
    ;

    public final String code;
    public MultiLangEnumBridge name;

    TimeBucketPositionEnum(String code, MultiLangEnumBridge name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 根据班次时段属性对象生成时段位置对象
     * @param shiftTimeBucketPropertyEnum 班次时段属性
     * @return 时段位置
     */
    TimeBucketPositionEnum genByShiftTimeBucketPropertyEnum(ShiftTimeBucketPropertyEnum shiftTimeBucketPropertyEnum){
        // The result depends only on the argument, not on the constant the method is called on;
        // attendance and core attendance both map to IN_SHIFT.
        TimeBucketPositionEnum timeBucketPositionEnum;
        switch (shiftTimeBucketPropertyEnum){
            case REST:
                timeBucketPositionEnum = TimeBucketPositionEnum.IN_REST;
                break;
            case BEFORE_SHIFT:
                timeBucketPositionEnum = TimeBucketPositionEnum.BEFORE_SHIFT;
                break;
            case AFTER_SHIFT:
                timeBucketPositionEnum = TimeBucketPositionEnum.AFTER_SHIFT;
                break;
            case ATTENDANCE:
            case CORE_ATT:
                timeBucketPositionEnum = TimeBucketPositionEnum.IN_SHIFT;
                break;
            // Every other property, including ATT_OT, TEMP and NON_PLAN_TIME, yields UNKNOWN, so
            // NON_PLAN_TIME is never produced by this mapping.
            default:
                timeBucketPositionEnum = TimeBucketPositionEnum.UNKNOWN;
        }
        return timeBucketPositionEnum;
    }
}
