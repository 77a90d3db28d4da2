/*
 * Holds one key-value label of a report node. The value is stored as text, and the type and
 * reference ID can be changed later, when a long value has to be moved out to another table.
 */
package kd.wtc.wtes.business.core.report.calreport;

import kd.wtc.wtes.business.core.ocenum.LabelTypeEnum;
import kd.wtc.wtes.common.util.ILabel;

/**
 * 计算报告节点上的标签：键、值（文本）、颜色.
 * <p>
 * 值类型标签直接显示值；过长的值保存到扩展表后，标签改为引用类型，vid为扩展表行的ID，值只保留开头部分。
 */
public class Label implements ILabel {

    private final String key;
    private String value;
    private final String color;
    /**
     * Every label starts out as the direct-view type; only setType switches it to the reference
     * type.
     */
    private String type = LabelTypeEnum.VIEW.getType();
    /**
     * This stays null until the label becomes a reference.
     */
    private String vid;

    /**
     * @param key   键
     * @param value 值，按文本保存，null保持为null
     * @param color 颜色，可为null
     */
    public Label(String key, Object value, String color) {
        this.key = key;
        // String.valueOf turns any value into text; for example, an Integer 5 is stored as "5".
        this.value = value == null ? null : String.valueOf(value);
        this.color = color;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * This is used to cut the value down to its opening part once the full text has been stored
     * elsewhere.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
