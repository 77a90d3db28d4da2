// Stand-in for the base module's date attribute enum (the "dateproperty" number of a date type).
package kd.wtc.wtbs.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

public enum DateAttribute {

    WORKDAY("1", new MultiLangEnumBridge("工作日", "DateAttribute_0", "wtc-wtbs-common")),
    RESTDAY("2", new MultiLangEnumBridge("休息日", "DateAttribute_1", "wtc-wtbs-common")),
    HOLIDAY("3", new MultiLangEnumBridge("法定节假日", "DateAttribute_2", "wtc-wtbs-common"));

    public final String code;
    private final MultiLangEnumBridge name;

    DateAttribute(String code, MultiLangEnumBridge name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name.loadKDString();
    }

    /** The attribute with the code, or null for an unknown or null code. */
    public static DateAttribute from(String code) {
        for (DateAttribute attribute : values()) {
            if (attribute.code.equals(code)) {
                return attribute;
            }
        }
        return null;
    }
}
