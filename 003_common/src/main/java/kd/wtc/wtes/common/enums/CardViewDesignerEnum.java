/*
 * Enumerates how overtime time buckets are derived: from the overtime bill alone, from punches
 * alone, or from intersections and unions of punches, travel bills and overtime bills. Each option
 * has a code in the "1010_S" style and a display name. The from method turns a stored code into a
 * constant and returns UNKNOWN for anything unmatched.
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * @description: 加班时段的取值方式
 */
public enum CardViewDesignerEnum {
    /**
     * 加班单
     */
    WORKBILL("1010_S", new MultiLangEnumBridge("加班单", CardViewDesignerEnum.class.getSimpleName() + "_0", "wtc-wtes-common")),

    /**
     * 打卡
     */
    CARDPOINT("1030_S", new MultiLangEnumBridge("打卡", CardViewDesignerEnum.class.getSimpleName() + "_1", "wtc-wtes-common")),

    /**
     * 取加班单和打卡时段交集（打卡and 加班单）
     */
    WORKMIXEDCARD("1020_S", new MultiLangEnumBridge("取加班单和打卡时段交集（打卡and 加班单）", CardViewDesignerEnum.class.getSimpleName() + "_2", "wtc-wtes-common")),

    /**
     * 取打卡和出差单（打卡or 出差单）
     */
    WORKUNIONOFF("1040_S", new MultiLangEnumBridge("取打卡和出差单（打卡or 出差单）", CardViewDesignerEnum.class.getSimpleName() + "_3", "wtc-wtes-common")),

    /**
     * 打卡和出差单，与加班单交集（打卡or出差单）and加班单
     */
    WORKUNIONOFFMIXEDWORK("1050_S", new MultiLangEnumBridge("打卡和出差单，与加班单交集（打卡or出差单）and加班单", CardViewDesignerEnum.class.getSimpleName() + "_4", "wtc-wtes-common")),

    /**
     * 未知
     */
    UNKNOWN("X", new MultiLangEnumBridge("未知", CardViewDesignerEnum.class.getSimpleName() + "_5", "wtc-wtes-common"))

    ;

    /**
     * Codes do not follow declaration order: CARDPOINT is "1030_S" while WORKMIXEDCARD is
     * "1020_S", so ordinal position and code must not be confused.
     */
    private String code;
    private MultiLangEnumBridge name;

    CardViewDesignerEnum(String code, MultiLangEnumBridge name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name.loadKDString();
    }

    public static CardViewDesignerEnum from(String code) {
        CardViewDesignerEnum[] statusEnumArr = CardViewDesignerEnum.values();
        for (CardViewDesignerEnum statusEnum : statusEnumArr) {
            // from("1020_S") returns WORKMIXEDCARD; null or any other code reaches the UNKNOWN
            // return.
            if (statusEnum.code.equals(code)) {
                return statusEnum;
            }
        }
        return UNKNOWN;
    }
}
