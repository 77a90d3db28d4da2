/*
 * Maps the one-letter shift type codes "A", "B" and "C" to enum constants, each with a localized
 * display name, and adds an UNKNOWN fallback. from scans every constant for a matching code.
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * <p>
 *班次类型
 */
public enum ShiftType {
    FIXSHIFT("A", new MultiLangEnumBridge("固定班次", "ShiftType_01", "wtc-wtes-common")),//固定班次
    ALLFLEXSHIFT("B", new MultiLangEnumBridge("全天弹性班次", "ShiftType_02", "wtc-wtes-common")),//全天弹性班次
    PARFLEXSHIFT("C", new MultiLangEnumBridge("核心弹性班次", "ShiftType_03", "wtc-wtes-common")),//核心弹性班次
    UNKNOWN("X", new MultiLangEnumBridge("未知", "ShiftType_04", "wtc-wtes-common")), //未知
    ;

    public final  String code;

    private MultiLangEnumBridge name;

    ShiftType(String code, MultiLangEnumBridge name)
    {
        this.code=code;
        this.name = name;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getCode()
    {
        return code;
    }

    /**
     * Compares the code with each constant's code in declaration order. A null or unmatched code
     * yields UNKNOWN rather than null, so callers never receive null. Example: from("B") returns
     * ALLFLEXSHIFT, and from("Z") returns UNKNOWN.
     */
    public static ShiftType from(String code) {
        ShiftType[] statusEnumArr = values();
        for (ShiftType statusEnum : statusEnumArr) {
            if (statusEnum.code.equals(code)) {
                return statusEnum;
            }
        }
        return UNKNOWN;
    }
}
