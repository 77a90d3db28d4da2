/*
 * Serializable bean for one attendance item value in JSON form: item id and number, data type
 * code, day and item value, item type, original flag, seconds and unit. It has only getters and
 * setters, so values are stored exactly as given, with no conversion or checks.
 */
package kd.wtc.wtes.business.model.jsondto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @Description 考勤项目值序列化类
 */
public class AttitemJsonDto implements Serializable {

    /**
     * The fixed serialVersionUID keeps stored values readable while the fields stay the same.
     */
    private static final long serialVersionUID = 6127504530920853641L;
    private Long attitemId;
    private String number;
    /**
     * 数据类型编码（0 次数，1 时长）
     */
    private String dataType;
    /**
     * Day and value are BigDecimal, so they keep their scale. For example, 1.50 and 1.5 are not
     * equal under equals, although compareTo treats them as the same.
     */
    private BigDecimal day;
    private BigDecimal itemValue;
    private String itemType;
    /**
     * This is a primitive boolean, so it reads false until set.
     */
    private boolean originalItem;
    /**
     * This is a primitive int, so an unset value reads 0 rather than null, unlike the boxed id and
     * the BigDecimal fields.
     */
    private int seconds;
    private String unit;

    public Long getAttitemId() {
        return attitemId;
    }

    public void setAttitemId(Long attitemId) {
        this.attitemId = attitemId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public BigDecimal getDay() {
        return day;
    }

    public void setDay(BigDecimal day) {
        this.day = day;
    }

    public BigDecimal getItemValue() {
        return itemValue;
    }

    public void setItemValue(BigDecimal itemValue) {
        this.itemValue = itemValue;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public boolean isOriginalItem() {
        return originalItem;
    }

    public void setOriginalItem(boolean originalItem) {
        this.originalItem = originalItem;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
