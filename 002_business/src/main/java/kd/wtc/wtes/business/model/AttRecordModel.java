/*
 * Mutable, serializable record of one attendance item result. It covers the item and time bucket
 * it belongs to, its value as decimal, seconds and text, its labels, date attribute and date type,
 * adjustment results, and calculation date. Fields are filled one by one through setters after the
 * no-argument constructor, so any of them may be null until set.
 */
package kd.wtc.wtes.business.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjustResult;
import kd.wtc.wtes.common.util.ILabel;
import kd.wtc.wtes.common.util.LabelSet;

public class AttRecordModel implements Serializable  {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private Long timeBuckId;
    private Boolean originalItem;
    private Long attItemId;
    /**
     * The value is held in three forms with no link kept between them; setting one leaves the
     * other two unchanged.
     */
    private BigDecimal value;
    private Integer valueSecond;
    private String valueString;
    private LabelSet<ILabel> labelSet;
    /**
     * 登记来源
     */
    private String dateAttribute;
    /**
     * 日期类型（节假日，假期，工作日）
     */
    private Long dateType;

    /**
     * 调休消耗的假期
     */
    private List<AttRecordAdjustResult> attRecordAdjustResultList;

    /**
     * Stored as a boxed Long but exposed through primitive long accessors, so getAttItemFid
     * unboxes it and setAttItemFid must be called before it.
     */
    private Long attItemFid;

    private Date calDate;

    public AttRecordModel() {
    }

    /**
     * Leaves out labelSet, attRecordAdjustResultList, attItemFid and calDate, so two records that
     * differ only in those print the same.
     */
    @Override
    public String toString() {
        return "AttRecordModel{" +
                "timeBuckId=" + timeBuckId +
                ", originalItem=" + originalItem +
                ", attItemId=" + attItemId +
                ", value=" + value +
                ", valueSecond=" + valueSecond +
                ", valueString='" + valueString + '\'' +
                ", dateAttribute='" + dateAttribute + '\'' +
                ", dateType=" + dateType +
                '}';
    }

    public String getDateAttribute() {
        return dateAttribute;
    }

    public void setDateAttribute(String dateAttribute) {
        this.dateAttribute = dateAttribute;
    }

    public Long getDateType() {
        return dateType;
    }

    public void setDateType(Long dateType) {
        this.dateType = dateType;
    }

    public Long getTimeBuckId() {
        return timeBuckId;
    }

    public void setTimeBuckId(Long timeBuckId) {
        this.timeBuckId = timeBuckId;
    }

    public Boolean getOriginalItem() {
        return originalItem;
    }

    public void setOriginalItem(Boolean originalItem) {
        this.originalItem = originalItem;
    }

    public Long getAttItemId() {
        return attItemId;
    }

    public void setAttItemId(Long attItemId) {
        this.attItemId = attItemId;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public Integer getValueSecond() {
        return valueSecond;
    }

    public void setValueSecond(Integer valueSecond) {
        this.valueSecond = valueSecond;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public LabelSet<ILabel> getLabelSet() {
        return labelSet;
    }

    public void setLabelSet(LabelSet<ILabel> labelSet) {
        this.labelSet = labelSet;
    }

    /**
     * Returns the stored list itself; callers changing it change this record.
     */
    public List<AttRecordAdjustResult> getAttRecordAdjustResultList() {
        return attRecordAdjustResultList;
    }

    public void setAttRecordAdjustResultList(List<AttRecordAdjustResult> attRecordAdjustResultList) {
        this.attRecordAdjustResultList = attRecordAdjustResultList;
    }

    public long getAttItemFid() {
        return attItemFid;
    }

    public void setAttItemFid(long attItemFid) {
        this.attItemFid = attItemFid;
    }

    public Date getCalDate() {
        return calDate;
    }

    public void setCalDate(Date calDate) {
        this.calDate = calDate;
    }
}
