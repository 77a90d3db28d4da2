/*
 * Lists the attendance business types, each pairing a multi-language display name with a fixed
 * code string.
 */
package kd.wtc.wtes.business.model;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

public enum BizTypeEnum {
    /**
     * 加班
     */
    OT(new MultiLangEnumBridge("加班", "BizTypeEnum_0","wtc-wtes-business"), "1010_S"),
    /**
     * 休假
     */
    VA(new MultiLangEnumBridge("休假", "BizTypeEnum_1","wtc-wtes-business"), "1020_S"),
    /**
     * 出差
     */
    BUSINESS(new MultiLangEnumBridge("出差", "BizTypeEnum_2","wtc-wtes-business"), "1030_S"),
    /**
     * 异常
     */
    EX(new MultiLangEnumBridge("异常", "BizTypeEnum_3","wtc-wtes-business"), "1040_S"),
    /**
     * 出勤
     */
    ATT(new MultiLangEnumBridge("出勤", "BizTypeEnum_4","wtc-wtes-business"), "1050_S");

    /**
     * The public field name is separate from Enum.name(), which still returns the constant
     * identifier such as OT; read this field for the display text and code for the string code.
     */
    public final MultiLangEnumBridge name;
    public final String code;

    BizTypeEnum(MultiLangEnumBridge name, String code) {
        this.name = name;
        this.code = code;
    }
}
