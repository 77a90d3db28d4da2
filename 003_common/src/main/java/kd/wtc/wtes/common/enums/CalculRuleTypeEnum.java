/*
 * Distinguishes rules computed by a class (code "0", value "class") from rules given as a formula
 * (code "1", value "formula"). The code is used for lookup in from, and the value is a separate
 * lowercase identifier exposed by getValue.
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * @program: wtc
 * @description: 计算规则类型
 */
public enum CalculRuleTypeEnum {


    /**
     * 类
     */
    CLASS("0", new MultiLangEnumBridge("类", CalculRuleTypeEnum.class.getSimpleName() + "_0", "wtc-wtes-common"),"class"),
    /**
     * 公式
     */
    FORMULA("1", new MultiLangEnumBridge("公式", CalculRuleTypeEnum.class.getSimpleName() + "_1", "wtc-wtes-common"),"formula");


    private String code;
    private MultiLangEnumBridge name;
    /**
     * A second identifier alongside the numeric code. The from method never reads it, so
     * from("formula") returns CLASS.
     */
    private String value;


    CalculRuleTypeEnum(String code, MultiLangEnumBridge name, String value) {
        this.code = code;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getCode() {
        return code;
    }

    public String getValue(){return value;}

    /**
     * There is no UNKNOWN constant. Null or unmatched codes fall back to CLASS, code "0".
     */
    public static CalculRuleTypeEnum from(String code) {
        CalculRuleTypeEnum[] calculRuleTypeEnumArr = values();
        for (CalculRuleTypeEnum calculRuleTypeEnum : calculRuleTypeEnumArr) {
            // Matches on the code only; from("1") returns FORMULA.
            if (calculRuleTypeEnum.code.equals(code)) {
                return calculRuleTypeEnum;
            }
        }
        return CLASS;
    }

}
