/*
 * Maps one-letter deal-type codes to constants. The same letters A and B also appear in the
 * deal-method enum, so callers must use the enum that belongs to the field they read.
 */
package kd.wtc.wtes.business.model.rlexenum;

/**
 * 异常处理类型，编码即异常配置分录 dealtype 字段的值。
 */
public enum ExDealTypeEnum {

    /**
     * 非阶梯式：按原始时长处理
     */
    DEAL_TYPE_A("A"),
    /**
     * 阶梯式：按所在阶梯处理
     */
    DEAL_TYPE_B("B"),
    ;

    private final String code;

    ExDealTypeEnum(String code) {
        this.code = code;
    }

    /**
     * 根据编码获取处理类型；编码为空或未知时返回null
     */
    public static ExDealTypeEnum getByCode(String code) {
        for (ExDealTypeEnum value : values()) {
            // Equals is called on the constant's non-null code, so a null argument just fails the
            // test.
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
