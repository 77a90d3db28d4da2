/*
 * Maps the duration-mode codes "1", "2" and "3" stored on bills to full day, half day and custom
 * duration. The from method returns UNKNOWN ("X") for any other value.
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * @description: 单据：时长方式
 */
public enum BillNonPlanEnum {

    /**
     * 全天
     */
    ALL_DAY("1", new MultiLangEnumBridge("全天", BillNonPlanEnum.class.getSimpleName() + "_0", "wtc-wtes-common")),

    /**
     * 半天
     */
    HALF_DAY("2", new MultiLangEnumBridge("半天", BillNonPlanEnum.class.getSimpleName() + "_1", "wtc-wtes-common")),

    /**
     * 自定义时长
     */
    SELF_DURATION("3", new MultiLangEnumBridge("自定义时长", BillNonPlanEnum.class.getSimpleName() + "_2", "wtc-wtes-common")),

    /**
     * 未知
     */
    UNKNOWN("X", new MultiLangEnumBridge("未知", BillNonPlanEnum.class.getSimpleName() + "_3", "wtc-wtes-common")),

    ;

    /**
     * Public and final, so it can be read directly as well as through getCode; both give the same
     * string.
     */
    public final String code;
    private MultiLangEnumBridge name;

    BillNonPlanEnum(String code, MultiLangEnumBridge name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name.loadKDString();
    }

    public static BillNonPlanEnum from(String code) {
        for (BillNonPlanEnum statusEnum : BillNonPlanEnum.values()) {
            // Exact match. A null argument matches nothing and falls through to UNKNOWN, as does
            // "X".
            if (statusEnum.code.equals(code)) {
                return statusEnum;
            }
        }
        return UNKNOWN;
    }
}
