/*
 * One row of the label matching table. The fields are private and have getters but no setters, and
 * they are filled only by the nested builder. Each build copies the builder's seven values into a
 * new row. The multi-select fields hold comma-separated codes beside their single-value
 * counterparts. The label config data's matcher reads the multi-select text when it is filled and
 * falls back to the single value otherwise.
 */
package kd.wtc.wtes.business.model.rlra;

import java.io.Serializable;

/**
 * 考勤项目标签匹配表的一行：在何种考勤状态、班次时间属性与日期类型下，时间段得到哪些考勤项目与哪个时段标签。
 */
public class AttItemLabelEntryPackage implements Serializable {

    /**
     * The fixed serialVersionUID keeps stored rows readable while the fields stay the same.
     */
    private static final long serialVersionUID = 8805460180134755393L;

    /**
     * 日期类型，格式为“日期属性编码:标识”（标识1休息，2非休息）
     */
    private String dateType;

    /**
     * 日期类型（多选），以逗号分隔
     */
    private String dateAttrIdStr;

    /**
     * 班次时间属性（多选），以逗号分隔
     */
    private String timeBucketIdStr;

    /**
     * 班次时间属性编码
     */
    private String shiftTimeBucketProperty;

    /**
     * 考勤状态编码
     */
    private String attStatus;

    /**
     * 考勤项目编码，以逗号分隔
     */
    private String attItem;

    /**
     * 时段标签编码
     */
    private String pairLabel;

    public String getDateType() {
        return dateType;
    }

    public String getDateAttrIdStr() {
        return dateAttrIdStr;
    }

    public String getTimeBucketIdStr() {
        return timeBucketIdStr;
    }

    public String getShiftTimeBucketProperty() {
        return shiftTimeBucketProperty;
    }

    public String getAttStatus() {
        return attStatus;
    }

    public String getAttItem() {
        return attItem;
    }

    public String getPairLabel() {
        return pairLabel;
    }

    @Override
    public String toString() {
        // Each field is printed inside quotes, so a null value shows as, for example,
        // attItem='null'.
        return "AttItemLabelEntryPackage{" + "dateType='" + dateType + '\'' + ", dateAttrIdStr='" + dateAttrIdStr
                + '\'' + ", timeBucketIdStr='" + timeBucketIdStr + '\'' + ", shiftTimeBucketProperty='"
                + shiftTimeBucketProperty + '\'' + ", attStatus='" + attStatus + '\'' + ", attItem='" + attItem
                + '\'' + ", pairLabel='" + pairLabel + '\'' + '}';
    }

    /**
     * The builder keeps its own copy of each value and can build many rows. Each build makes a new
     * row from the current values, so changes made afterwards do not reach rows already built.
     */
    public static final class AttItemLabelEntryPackageBuilder {
        private String dateType;
        private String dateAttrIdStr;
        private String timeBucketIdStr;
        private String shiftTimeBucketProperty;
        private String attStatus;
        private String attItem;
        private String pairLabel;

        /**
         * The constructor is private, so a row is started only through the static factory.
         */
        private AttItemLabelEntryPackageBuilder() {
        }

        /**
         * Returns a new builder with every field null.
         */
        public static AttItemLabelEntryPackageBuilder anExConfigEntryPackage() {
            return new AttItemLabelEntryPackageBuilder();
        }

        /**
         * Each setter overwrites the previous value and returns the same builder, so the last call
         * for a field wins.
         */
        public AttItemLabelEntryPackageBuilder dateType(String dateType) {
            this.dateType = dateType;
            return this;
        }

        public AttItemLabelEntryPackageBuilder dateAttrIdStr(String dateAttrIdStr) {
            this.dateAttrIdStr = dateAttrIdStr;
            return this;
        }

        public AttItemLabelEntryPackageBuilder timeBucketIdStr(String timeBucketIdStr) {
            this.timeBucketIdStr = timeBucketIdStr;
            return this;
        }

        public AttItemLabelEntryPackageBuilder shiftTimeBucketProperty(String shiftTimeBucketProperty) {
            this.shiftTimeBucketProperty = shiftTimeBucketProperty;
            return this;
        }

        public AttItemLabelEntryPackageBuilder attStatus(String attStatus) {
            this.attStatus = attStatus;
            return this;
        }

        public AttItemLabelEntryPackageBuilder attItem(String attItem) {
            this.attItem = attItem;
            return this;
        }

        public AttItemLabelEntryPackageBuilder pairLabel(String pairLabel) {
            this.pairLabel = pairLabel;
            return this;
        }

        public AttItemLabelEntryPackage build() {
            // Fields are assigned directly, so any value left unset stays null in the row, and no
            // field is required.
            AttItemLabelEntryPackage entryPackage = new AttItemLabelEntryPackage();
            entryPackage.dateType = this.dateType;
            entryPackage.dateAttrIdStr = this.dateAttrIdStr;
            entryPackage.timeBucketIdStr = this.timeBucketIdStr;
            entryPackage.shiftTimeBucketProperty = this.shiftTimeBucketProperty;
            entryPackage.attStatus = this.attStatus;
            entryPackage.attItem = this.attItem;
            entryPackage.pairLabel = this.pairLabel;
            return entryPackage;
        }
    }
}
