/*
 * Classifies where a bill's time bucket sits: codes "1" to "4" stand for front, middle, end and a
 * single shift, and "X" is UNKNOWN. The from method resolves a code by linear scan and returns
 * UNKNOWN instead of null for unmatched input.
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * 单据时段所处位置类型
 *
 */
public enum  BillTimeBucketType {
    /**
     * 前端
     */
    BILL_FRONT_END("1", new MultiLangEnumBridge("前端的请假", BillTimeBucketType.class.getSimpleName() + "_0", "wtc-wtes-common")),
    /**
     * 中间
     */
    BILL_MIDDLE("2", new MultiLangEnumBridge("中间的请假", BillTimeBucketType.class.getSimpleName() + "_1", "wtc-wtes-common")),
    /**
     * 后端
     */
    BILL_AFTER_END("3", new MultiLangEnumBridge("后端的请假", BillTimeBucketType.class.getSimpleName() + "_2", "wtc-wtes-common")),

    /**
     * 只请一天（一个班次）
     */
    BILL_ONE_SHIFT("4", new MultiLangEnumBridge("只请一天(一个班次)的请假", BillTimeBucketType.class.getSimpleName() + "_3", "wtc-wtes-common")),

    /**
     * 未知
     */
    UNKNOWN("X", new MultiLangEnumBridge("未知", BillTimeBucketType.class.getSimpleName() + "_4", "wtc-wtes-common")),


    ;

    /**
     * Readable directly or through getCode, which returns this same value.
     */
    public final String code;
    private MultiLangEnumBridge name;

    BillTimeBucketType(String code, MultiLangEnumBridge name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name.loadKDString();
    }

    public static BillTimeBucketType from(String code){
        BillTimeBucketType[] statusEnumArr = BillTimeBucketType.values();
        for (BillTimeBucketType statusEnum : statusEnumArr) {
            // The match is case-sensitive and exact, so " 1" or null do not match; from("4")
            // returns BILL_ONE_SHIFT.
            if (statusEnum.code.equals(code)) {
                return statusEnum;
            }
        }
        // Any unmatched code, including null, ends here.
        return UNKNOWN;
    }
}
