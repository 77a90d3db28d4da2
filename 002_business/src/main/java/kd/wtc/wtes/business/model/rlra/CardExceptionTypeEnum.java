/*
 * Enumerates the five punch card exception categories, each pairing a multi-language display name
 * with a fixed string code.
 */
package kd.wtc.wtes.business.model.rlra;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * 打卡异常分类，编码即打卡点标签配置分录 exceptiontype 字段的值。
 */
public enum CardExceptionTypeEnum {
    /**
     * 打卡正常
     */
    NORMAL(new MultiLangEnumBridge("打卡正常", "CardExceptionTypeEnum_0", "wtc-wtes-business"), "1010_S"),
    /**
     * 缺上班卡
     */
    IN_ABSENT(new MultiLangEnumBridge("缺上班卡", "CardExceptionTypeEnum_1", "wtc-wtes-business"), "1020_S"),
    /**
     * 缺下班卡
     */
    OUT_ABSENT(new MultiLangEnumBridge("缺下班卡", "CardExceptionTypeEnum_2", "wtc-wtes-business"), "1030_S"),
    /**
     * 缺上下班卡
     */
    ABSENT(new MultiLangEnumBridge("缺上下班卡", "CardExceptionTypeEnum_3", "wtc-wtes-business"), "1040_S"),
    /**
     * 未知
     */
    UNKNOWN(new MultiLangEnumBridge("未知", "CardExceptionTypeEnum_4", "wtc-wtes-business"), "1050_S");

    /**
     * Public and final, read directly without getters; TimeBucket.toString prints this field for
     * its card exception.
     */
    public final MultiLangEnumBridge name;

    /**
     * Every code follows one pattern, a four-digit number followed by _S, and no two constants
     * share a code.
     */
    public final String code;

    CardExceptionTypeEnum(MultiLangEnumBridge name, String code) {
        this.name = name;
        this.code = code;
    }
}
