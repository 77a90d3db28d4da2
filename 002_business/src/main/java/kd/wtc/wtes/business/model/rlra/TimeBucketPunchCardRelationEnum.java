/*
 * Describes how a time bucket lies relative to the on-duty and off-duty card points of its punch
 * pair, including cases where one or both card points are missing. Each constant carries a
 * translatable name and a code. genCardExceptionType folds the eleven relations into a card
 * exception type.
 */
package kd.wtc.wtes.business.model.rlra;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * <p>时段与打卡对关系</p>
 *
 */
public enum TimeBucketPunchCardRelationEnum {
    /**
     * 时段位于上班卡点之前
     */
    BEFORE_ON_DUTY(new MultiLangEnumBridge("时段位于上班卡点之前", "TimeBucketPunchCardRelationEnum_0",
            "wtc-wtes-business"), "1010_S"),
    /**
     * 时段位于下班卡点之后
     */
    AFTER_OFF_DUTY(new MultiLangEnumBridge("时段位于下班卡点之后", "TimeBucketPunchCardRelationEnum_1",
            "wtc-wtes-business"), "1020_S"),
    /**
     * 时段介于与上下班卡点之间
     */
    IN_DUTY(new MultiLangEnumBridge("时段介于与上下班卡点之间", "TimeBucketPunchCardRelationEnum_2",
            "wtc-wtes-business"), "1030_S"),
    /**
     * 时段位于上班卡点之前,且位于下班卡点之后
     */
    BETWEEN(new MultiLangEnumBridge("时段位于上班卡点之前,且位于下班卡点之后", "TimeBucketPunchCardRelationEnum_3",
            "wtc-wtes-business"), "1040_S"),
    /**
     * 时段位于上班卡点之前（缺下班卡）
     */
    BEFORE_ON_DUTY_ABSENT(new MultiLangEnumBridge("时段位于上班卡点之前（缺下班卡）", "TimeBucketPunchCardRelationEnum_4",
            "wtc-wtes-business"), "1010_S"),
    /**
     * 时段位于上班卡点之后（缺下班卡）
     */
    AFTER_ON_DUTY_ABSENT(new MultiLangEnumBridge(" 时段位于上班卡点之后（缺下班卡）", "TimeBucketPunchCardRelationEnum_5",
            "wtc-wtes-business"), "1050_S"),
    /**
     * 时段位于下班卡点之前（缺上班卡）
     */
    BEFORE_OFF_DUTY_ABSENT(new MultiLangEnumBridge("时段位于下班卡点之前（缺上班卡）", "TimeBucketPunchCardRelationEnum_6",
            "wtc-wtes-business"), "1060_S"),
    /**
     * 时段位于下班卡点之后（缺上班卡）
     */
    AFTER_OFF_DUTY_ABSENT(new MultiLangEnumBridge("时段位于下班卡点之后（缺上班卡）", "TimeBucketPunchCardRelationEnum_7",
            "wtc-wtes-business"), "1020_S"),
    /**
     * 时段无上下班卡点
     */
    NON_CARD_ABSENT(new MultiLangEnumBridge("时段无上下班卡点", "TimeBucketPunchCardRelationEnum_8",
            "wtc-wtes-business"), "1070_S"),
    /**
     * 无时段
     */
    NON_TIME(new MultiLangEnumBridge("无时段", "TimeBucketPunchCardRelationEnum_9",
            "wtc-wtes-business"), "1090_S"),
    /**
     * 其他
     */
    OTHER(new MultiLangEnumBridge("其他", "TimeBucketPunchCardRelationEnum_10",
            "wtc-wtes-business"), "1080_S"),
    ;

    public MultiLangEnumBridge name;
    /**
     * Codes are not unique: BEFORE_ON_DUTY_ABSENT shares 1010_S with BEFORE_ON_DUTY, and
     * AFTER_OFF_DUTY_ABSENT shares 1020_S with AFTER_OFF_DUTY, so a code alone cannot tell those
     * pairs apart.
     */
    public final String code;

    TimeBucketPunchCardRelationEnum(MultiLangEnumBridge name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * 生成打卡异常类型
     *
     * @return 打卡异常类型
     */
    public CardExceptionTypeEnum genCardExceptionType() {
        CardExceptionTypeEnum res;
        // The three complete-pair relations give NORMAL. A missing off-duty card gives OUT_ABSENT
        // and a missing on-duty card gives IN_ABSENT, so for example AFTER_ON_DUTY_ABSENT maps to
        // OUT_ABSENT. No card points at all gives ABSENT.
        switch (this) {
            case BEFORE_ON_DUTY:
            case AFTER_OFF_DUTY:
            case IN_DUTY:
                res = CardExceptionTypeEnum.NORMAL;
                break;
            case BEFORE_ON_DUTY_ABSENT:
            case AFTER_ON_DUTY_ABSENT:
                res = CardExceptionTypeEnum.OUT_ABSENT;
                break;
            case BEFORE_OFF_DUTY_ABSENT:
            case AFTER_OFF_DUTY_ABSENT:
                res = CardExceptionTypeEnum.IN_ABSENT;
                break;
            case NON_CARD_ABSENT:
                res = CardExceptionTypeEnum.ABSENT;
                break;
            case OTHER:
            case BETWEEN:
            case NON_TIME:
            // BETWEEN, NON_TIME and OTHER share the default branch, so they, and any constant
            // added later without its own case, map to UNKNOWN.
            default:
                res = CardExceptionTypeEnum.UNKNOWN;
                break;
        }
        return res;
    }
}
