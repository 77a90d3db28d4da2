/*
 * Represents one computed attendance item: its spec plus either a single item value or a day count
 * with seconds. Beside these it carries mutable side data: two flags, adjustment results and extra
 * labels. Each constructor checks the spec and the value it takes for null through Assert.nonNull.
 * The value form leaves day null and seconds 0, while the day/seconds form leaves itemValue null.
 * isTimesData and isDurationData read the spec's data type, not which fields are filled.
 */
package kd.wtc.wtes.business.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import kd.wtc.wtes.business.model.attitem.DataType;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjustResult;
import kd.wtc.wtes.common.lang.NotNull;
import kd.wtc.wtes.common.lang.Nullable;
import kd.wtc.wtes.common.util.Assert;
import kd.wtc.wtes.common.util.ILabel;
import kd.wtc.wtes.common.util.LabelSet;

/**
 * 考勤项目实例。
 * <p>
 * 时长值或次数值必须有一个不为null。
 *
 * @see AttItemSpec
 */
public class AttItemInstance implements Serializable {

    private static final long serialVersionUID = 2235960175878645975L;

    /**
     * 考勤项目规格。
     */
    private final AttItemSpec attItemSpec;

    /**
     * 项目值
     */
    private final BigDecimal itemValue;

    /**
     * 天数
     */
    private final BigDecimal day;


    /**
     * 秒数
     */
    private final int seconds;

    /**
     * 标识
     */
    private Boolean flag;

    /**
     * 例外类特殊处理标识
     */
    private Boolean exFlag;

    /**
     * 考勤数据调整结果对象
     */
    private AttRecordAdjustResult attRecordAdjustResult;

    /**
     * 考勤数据调整结果对象
     */
    private List<AttRecordAdjustResult> attRecordAdjustResultList;

    /**
     * 考勤项目持有的附加标签。
     */
    private final LabelSet<ILabel> extraLabels = new LabelSet<>();

    /**
     * Value form: itemValue is required, day is left null and seconds is 0.
     */
    public AttItemInstance(AttItemSpec attItemSpec, BigDecimal itemValue){
        Assert.nonNull(attItemSpec, "attItemSpec");
        Assert.nonNull(itemValue, "itemValue");
        this.attItemSpec = attItemSpec;
        this.itemValue = itemValue;
        this.day = null;
        this.seconds = 0;
    }

    public AttItemInstance(AttItemSpec attItemSpec, BigDecimal itemValue, AttRecordAdjustResult attRecordAdjustResult){
        Assert.nonNull(attItemSpec, "attItemSpec");
        Assert.nonNull(itemValue, "itemValue");
        this.attItemSpec = attItemSpec;
        this.itemValue = itemValue;
        this.day = null;
        this.seconds = 0;
        this.attRecordAdjustResult = attRecordAdjustResult;
    }

    /**
     * Duration form: day is required and itemValue is null; seconds is kept as passed, with no
     * range check.
     */
    public AttItemInstance(AttItemSpec attItemSpec, BigDecimal day, int seconds, AttRecordAdjustResult attRecordAdjustResult) {
        Assert.nonNull(attItemSpec, "attItemSpec");
        Assert.nonNull(day, "day");
        this.attItemSpec = attItemSpec;
        this.itemValue = null;
        this.day = day;
        this.seconds = seconds;
        this.attRecordAdjustResult = attRecordAdjustResult;
    }

    public AttItemInstance(AttItemSpec attItemSpec, BigDecimal day, int seconds) {
        Assert.nonNull(attItemSpec, "attItemSpec");
        Assert.nonNull(day, "day");
        this.attItemSpec = attItemSpec;
        this.itemValue = null;
        this.day = day;
        this.seconds = seconds;
    }

    /**
     * Sets both the value and the duration parts; only the spec and day are checked, so itemValue
     * may be null here.
     */
    @Deprecated
    public AttItemInstance(AttItemSpec attItemSpec, BigDecimal itemValue, BigDecimal day, int seconds){
        Assert.nonNull(attItemSpec, "attItemSpec");
        Assert.nonNull(day, "day");
        this.attItemSpec = attItemSpec;
        this.itemValue = itemValue;
        this.day = day;
        this.seconds = seconds;
    }

    /**
     * 是否次数类项目。
     */
    public boolean isTimesData(){
        // Depends only on the spec's data type, not on which constructor filled the values.
        return attItemSpec.getDataType() == DataType.TIMES;
    }

    /**
     * 是否时长类项目。
     */
    public boolean isDurationData(){
        return attItemSpec.getDataType() == DataType.DURATION;
    }

    @NotNull
    public AttItemSpec getAttItemSpec() {
        return attItemSpec;
    }

    @Nullable
    public BigDecimal getItemValue() {
        // Null for instances built by the day/seconds constructors.
        return itemValue;
    }

    @Nullable
    public BigDecimal getDay() {
        // Null for instances built by the itemValue-only constructors.
        return day;
    }

    public int getSeconds() {
        return seconds;
    }

    public long getSpecId() {
        return attItemSpec.getId();
    }

    /**
     * Boxed Boolean that stays null until setFlag is called, so unboxing it in a condition throws
     * NullPointerException; exFlag behaves the same.
     */
    public Boolean isFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public Boolean getExFlag() {
        return exFlag;
    }

    public void setExFlag(Boolean exFlag) {
        this.exFlag = exFlag;
    }

    /**
     * The field is final, but the set itself is returned, so callers can add or remove labels in
     * place.
     */
    public LabelSet<ILabel> getExtraLabels() {
        return extraLabels;
    }

    public AttRecordAdjustResult getAttRecordAdjustResult() {
        return attRecordAdjustResult;
    }

    public List<AttRecordAdjustResult> getAttRecordAdjustResultList() {
        return attRecordAdjustResultList;
    }

    public void setAttRecordAdjustResultList(List<AttRecordAdjustResult> attRecordAdjustResultList) {
        this.attRecordAdjustResultList = attRecordAdjustResultList;
    }

    /**
     * Shows only the spec and the three value fields; flags, labels and adjustment results are
     * left out.
     */
    @Override
    public String toString() {
        return "AttItemInstance{" +
                "attItemSpec=" + attItemSpec +
                ", itemValue=" + itemValue +
                ", day=" + day +
                ", seconds=" + seconds +
                '}';
    }
}
