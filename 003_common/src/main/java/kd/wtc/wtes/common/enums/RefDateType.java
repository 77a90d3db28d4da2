/*
 * Maps the reference-date codes "D", "C" and "Q" to today, next day and previous day, with
 * refIndex values 0, 1 and -1. The from method returns UNKNOWN for any other code.
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * @description: 参考日期类型
 */
public enum RefDateType {

    /**
     * 当日
     */
    TODAY("D", new MultiLangEnumBridge("当日", RefDateType.class.getSimpleName() + "_01", "wtc-wtes-common"), 0),
    /**
     * 次日
     */
    NEXTDAY("C", new MultiLangEnumBridge("次日", RefDateType.class.getSimpleName() + "_02", "wtc-wtes-common"), 1),
    /**
     * 前一日
     */
    LASTDAY("Q", new MultiLangEnumBridge("前一日", RefDateType.class.getSimpleName() + "_03", "wtc-wtes-common"), -1),
    /**
     * 未知
     */
    UNKNOWN("X", new MultiLangEnumBridge("未知", RefDateType.class.getSimpleName() + "_04", "wtc-wtes-common"), 2),

    ;

    /**
     * Public and final; there is no getCode, so callers read this field directly.
     */
    public final String code;
    /**
     * UNKNOWN carries 2, outside the -1 to 1 range of the three known types, so its index is
     * distinct from every real one.
     */
    public final int refIndex;
    private MultiLangEnumBridge name;

    RefDateType(String code, MultiLangEnumBridge name, int refIndex) {
        this.code = code;
        this.name = name;
        this.refIndex = refIndex;
    }

    public String getName() {
        return this.name.loadKDString();
    }

    public static RefDateType from(String code) {
        for (RefDateType statusEnum : RefDateType.values()) {
            // The match is exact, so from("C") returns NEXTDAY, while "c" or null fall through to
            // UNKNOWN.
            if (statusEnum.code.equals(code)) {
                return statusEnum;
            }
        }
        return UNKNOWN;
    }
}
