/*
 * Two kinds of label reference. Each pairs a lowercase type code with a multi-language
 * description, and getDesc turns that description into text through MultiLangEnumBridge.
 */
package kd.wtc.wtes.business.core.ocenum;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * @Description 标签引用类型
 */
public enum  LabelTypeEnum {

    VIEW("view",new MultiLangEnumBridge("值类型","LabelTypeEnum_0","wtc-wtes-business")),

    CLICK("click",new MultiLangEnumBridge("引用类型","LabelTypeEnum_1","wtc-wtes-business"));

    private final String type;

    private final MultiLangEnumBridge desc;

    LabelTypeEnum(String type, MultiLangEnumBridge desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    /**
     * The text is loaded again on every call rather than cached in the constant.
     */
    public String getDesc() {
        return desc.loadKDString();
    }
}
