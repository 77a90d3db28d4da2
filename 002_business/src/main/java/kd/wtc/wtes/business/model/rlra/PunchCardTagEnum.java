/*
 * Lists the punch-card tags, each with a multi-language name and a string code; OTHER's code is
 * the fallback that PunchCardTagData returns when no mapping is found.
 */
package kd.wtc.wtes.business.model.rlra;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * 打卡标签枚举
 *
 */
public enum PunchCardTagEnum {
    /**
     * 迟到
     */
    BE_LATE(new MultiLangEnumBridge("迟到", "PunchCardTagEnum_0", "wtc-wtes-business"), "1010_S"),
    /**
     * 早退
     */
    LEAVE_EARLY(new MultiLangEnumBridge("早退", "PunchCardTagEnum_1", "wtc-wtes-business"), "1020_S"),
    /**
     * 正常打卡
     */
    NORMAL(new MultiLangEnumBridge("正常打卡", "PunchCardTagEnum_2", "wtc-wtes-business"), "1030_S"),
    /**
     * 缺上班卡
     */
    IN_ABSENT(new MultiLangEnumBridge("缺上班卡", "PunchCardTagEnum_3", "wtc-wtes-business"), "1040_S"),
    /**
     * 缺下班卡
     */
    OUT_ABSENT(new MultiLangEnumBridge("缺下班卡", "PunchCardTagEnum_4", "wtc-wtes-business"), "1050_S"),
    /**
     * 旷工
     */
    ABSENT(new MultiLangEnumBridge("旷工", "PunchCardTagEnum_5", "wtc-wtes-business"), "1060_S"),
    /**
     * 无需打卡
     */
    NON_CARD(new MultiLangEnumBridge("无需打卡", "PunchCardTagEnum_6", "wtc-wtes-business"), "1070_S"),
    /**
     * 其他
     */
    OTHER(new MultiLangEnumBridge("其他", "PunchCardTagEnum_7", "wtc-wtes-business"), "1080_S");

    /**
     * Codes follow the same "1010_S" style as AttStatusEnum but mean other states, so "1030_S" is
     * a normal punch here and a business trip there; compare codes only within one enum.
     */
    PunchCardTagEnum(MultiLangEnumBridge name, String code) {
        this.name = name;
        this.code = code;
    }

    public MultiLangEnumBridge name;
    public final String code;
}
