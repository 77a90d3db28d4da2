package kd.wtc.wtes.business.model.shift;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * 班次时段的出勤类型，编码即班次明细分录 outworktype 字段的值。
 */
public enum OutWorkType {
    /**
     * 上班
     */
    WORK("A", new MultiLangEnumBridge("上班", "OutWorkType_0", "wtc-wtes-business")),
    /**
     * 中休
     */
    BREAK("B", new MultiLangEnumBridge("中休", "OutWorkType_1", "wtc-wtes-business")),
    /**
     * 加班
     */
    OT("C", new MultiLangEnumBridge("加班", "OutWorkType_2", "wtc-wtes-business")),
    /**
     * 核心时段（弹性班次）
     */
    CORE_TIME("D", new MultiLangEnumBridge("核心时段", "OutWorkType_3", "wtc-wtes-business")),
    /**
     * 未知
     */
    UNKNOWN("X", new MultiLangEnumBridge("未知", "OutWorkType_4", "wtc-wtes-business"));

    public final String code;

    private final MultiLangEnumBridge name;

    OutWorkType(String code, MultiLangEnumBridge name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name.loadKDString();
    }

    /**
     * Null or an unmatched code gives UNKNOWN, never null.
     */
    public static OutWorkType from(String code) {
        for (OutWorkType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
