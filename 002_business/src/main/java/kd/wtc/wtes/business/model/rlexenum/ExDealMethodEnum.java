/*
 * Maps one-letter deal-method codes to constants. getByCode scans values in declaration order and
 * calls equals on each constant's code, so a null argument simply matches nothing.
 */
package kd.wtc.wtes.business.model.rlexenum;

/**
 * 异常处理方式，编码即异常配置分录 dealmethod 字段及异常规则分录 dealtype 字段的值。
 */
public enum ExDealMethodEnum {

    /**
     * 按原始值计算
     */
    DEAL_TYPE_A("A"),
    /**
     * 按固定时间值计算，差额另行保留
     */
    DEAL_TYPE_B("B"),
    ;

    private final String code;

    ExDealMethodEnum(String code) {
        this.code = code;
    }

    /**
     * 根据编码获取处理方式；编码为空或未知时返回null
     */
    public static ExDealMethodEnum getByCode(String code) {
        for (ExDealMethodEnum value : values()) {
            // The first constant whose code matches wins, and codes are unique here.
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
