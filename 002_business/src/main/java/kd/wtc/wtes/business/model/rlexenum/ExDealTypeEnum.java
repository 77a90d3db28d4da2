package kd.wtc.wtes.business.model.rlexenum;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * 异常处理类型，编码即异常配置分录 dealtype 字段的值。
 */
public enum ExDealTypeEnum {

    /**
     * 非阶梯式：按原始时长处理
     */
    DEAL_TYPE_A(new MultiLangEnumBridge("非阶梯式", "ExDealTypeEnum_0", "wtc-wtes-business"), "A"),
    /**
     * 阶梯式：按所在阶梯处理
     */
    DEAL_TYPE_B(new MultiLangEnumBridge("阶梯式", "ExDealTypeEnum_1", "wtc-wtes-business"), "B"),
    ;

    private final MultiLangEnumBridge desc;
    private final String code;

    ExDealTypeEnum(MultiLangEnumBridge desc, String code) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc.loadKDString();
    }

    public String getCode() {
        return code;
    }

    /**
     * 根据编码获取处理类型；编码为空或未知时返回null
     */
    public static ExDealTypeEnum getByCode(String code) {
        for (ExDealTypeEnum value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
