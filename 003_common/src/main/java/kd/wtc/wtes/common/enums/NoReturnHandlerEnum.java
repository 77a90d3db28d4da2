/*
 * Chooses how a calculation is handled when it returns no result: ADDALL ("0") merges and OVERROAD
 * ("1") overwrites. The from method falls back to UNKNOWN ("X").
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * @description: 无返回结果时，计算方式处理枚举值
 */
public enum NoReturnHandlerEnum {

    /**
     * 合并
     */
    ADDALL("0", new MultiLangEnumBridge("合并", NoReturnHandlerEnum.class.getSimpleName() + "_0", "wtc-wtes-common")),

    /**
     * 覆盖
     */
    OVERROAD("1", new MultiLangEnumBridge("覆盖", NoReturnHandlerEnum.class.getSimpleName() + "_1", "wtc-wtes-common")),

    /**
     * 未知
     */
    UNKNOWN("X", new MultiLangEnumBridge("未知", NoReturnHandlerEnum.class.getSimpleName() + "_2", "wtc-wtes-common")),

    ;

    /**
     * The lookup in from calls equals on this field, so it must be non-null; every constant
     * supplies a non-null code.
     */
    private final String code;
    private MultiLangEnumBridge name;


    NoReturnHandlerEnum(String code, MultiLangEnumBridge name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getCode() {
        return code;
    }

    public static NoReturnHandlerEnum from(String code) {
        NoReturnHandlerEnum[] noReturnHandlerEnumArr = values();
        for (NoReturnHandlerEnum noReturnHandlerEnum : noReturnHandlerEnumArr) {
            if (noReturnHandlerEnum.code.equals(code)) {
                // from("1") returns OVERROAD; null, unknown strings and "X" all lead to UNKNOWN.
                return noReturnHandlerEnum;
            }
        }
        return UNKNOWN;
    }
}
