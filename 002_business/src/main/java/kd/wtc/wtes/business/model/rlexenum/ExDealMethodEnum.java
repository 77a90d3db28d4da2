package kd.wtc.wtes.business.model.rlexenum;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * 异常处理方式，编码即异常配置分录 dealmethod 字段及异常规则分录 dealtype 字段的值。
 */
public enum ExDealMethodEnum {

    /**
     * 按原始值计算
     */
    DEAL_TYPE_A(new MultiLangEnumBridge("按原始值计算", "ExDealMethodEnum_0", "wtc-wtes-business"), "A"),
    /**
     * 按固定时间值计算，差额另行保留
     */
    DEAL_TYPE_B(new MultiLangEnumBridge("按固定时间值计算", "ExDealMethodEnum_1", "wtc-wtes-business"), "B"),
    ;

    private final MultiLangEnumBridge desc;
    private final String code;

    ExDealMethodEnum(MultiLangEnumBridge desc, String code) {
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
     * 根据编码获取处理方式；编码为空或未知时返回null
     */
    public static ExDealMethodEnum getByCode(String code) {
        for (ExDealMethodEnum value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
