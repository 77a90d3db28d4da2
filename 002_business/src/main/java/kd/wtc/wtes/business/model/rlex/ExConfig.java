/*
 * Holds one versioned overtime configuration record and its list of ExConfigEntry rows, and
 * exposes them read-only through getters. The nested ExConfigBuilder collects values through
 * chained setters. Its build method passes id, number and the time-sequence info to the
 * constructor, which hands id and number on to AbstractTimeSeqVersion. It then copies every other
 * collected value straight into the new object's private fields. getTimeSeqInfo overrides the
 * parent's method and returns the stored time-sequence info.
 */
package kd.wtc.wtes.business.model.rlex;

import java.util.List;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

/**
 * 加班父类
 *
 */
public class ExConfig extends AbstractTimeSeqVersion {

    /**
     * Fixed version id used by Java serialization for this type.
     */
    private static final long serialVersionUID = 4872919376397828727L;
    /**
     * 时间序列实体
     */
    private TimeSeqInfo timeSeqEntity;

    /**
     * 加班规则类型
     */
    private Long exTypeId;

    /**
     * 计算加班周期
     */
    private Long periodFilter;

    /**
     * 是否用户自定义加班类型
     */
    private boolean isCustom;

    /**
     * 业务条件
     */
    private String conditions;

    /**
     * 是否整体打卡时长
     */
    private boolean isAllPunchCard;

    /**
     * 是否弹性
     */
    private boolean isFlexAttendance;

    /**
     * 是否关闭
     */
    private boolean isOff;

    /**
     * Child rows of this record. This is the same list instance the builder was given, and
     * getEntryList returns it directly, so later changes to that list show through this object.
     */
    private List<ExConfigEntry> entryList;

    public String getConditions() {
        return conditions;
    }

    public List<ExConfigEntry> getEntryList() {
        return entryList;
    }

    public Long getExTypeId() {
        return exTypeId;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public Long getPeriodFilter() {
        return periodFilter;
    }

    public boolean isAllPunchCard() {
        return isAllPunchCard;
    }

    public boolean isFlexAttendance() {
        return isFlexAttendance;
    }

    public boolean isOff() {
        return isOff;
    }

    @Override
    public TimeSeqInfo getTimeSeqInfo() {
        return timeSeqEntity;
    }

    /**
     * Sets only id, number and the time-sequence info. Every other field keeps its default (null
     * for the Long, String and List fields, false for the flags) unless the builder fills it in.
     */
    public ExConfig(long id, String number, TimeSeqInfo timeSeqEntity) {
        super(id,number);
        this.timeSeqEntity = timeSeqEntity;
    }

    /**
     * Single-use collector. Each setter returns the builder for chaining, and any field left unset
     * reaches the built object as null or false.
     */
    public static final class ExConfigBuilder {
        private TimeSeqInfo timeSeqEntity;
        private Long id;
        private String number;
        private Long exTypeId;
        private boolean isCustom;
        private String conditions;
        private boolean isAllPunchCard;
        private boolean isFlexAttendance;
        private boolean isOff;
        private List<ExConfigEntry> entryList;
        private Long periodFilter;

        private ExConfigBuilder() {
        }

        /**
         * This is how callers obtain a builder, since the builder's constructor is private.
         */
        public static ExConfigBuilder newEmp() {
            return new ExConfigBuilder();
        }

        public ExConfigBuilder timeSeqEntity(TimeSeqInfo timeSeqEntity) {
            this.timeSeqEntity = timeSeqEntity;
            return this;
        }

        public ExConfigBuilder exTypeId(Long exTypeId) {
            this.exTypeId = exTypeId;
            return this;
        }

        public ExConfigBuilder periodFilter(Long periodFilter) {
            this.periodFilter = periodFilter;
            return this;
        }

        public ExConfigBuilder isCustom(boolean isCustom) {
            this.isCustom = isCustom;
            return this;
        }

        public ExConfigBuilder isAllPunchCard(boolean isAllPunchCard) {
            this.isAllPunchCard = isAllPunchCard;
            return this;
        }

        public ExConfigBuilder isFlexAttendance(boolean isFlexAttendance) {
            this.isFlexAttendance = isFlexAttendance;
            return this;
        }

        public ExConfigBuilder isOff(boolean isOff) {
            this.isOff = isOff;
            return this;
        }

        public ExConfigBuilder conditions(String conditions) {
            this.conditions = conditions;
            return this;
        }

        public ExConfigBuilder id(Long id) {
            this.id = id;
            return this;
        }

        public ExConfigBuilder number(String number) {
            this.number = number;
            return this;
        }

        public ExConfigBuilder entryList(List<ExConfigEntry> entryList) {
            this.entryList = entryList;
            return this;
        }

        /**
         * id must be set first. The Long is unboxed to the constructor's long parameter, so a null
         * id throws NullPointerException before any field is copied. No other field is checked, so
         * missing values pass through as null or false.
         */
        public ExConfig build() {
            ExConfig exConfigEntryPackage = new ExConfig(id, number, timeSeqEntity);
            exConfigEntryPackage.timeSeqEntity = this.timeSeqEntity;
            exConfigEntryPackage.exTypeId = this.exTypeId;
            exConfigEntryPackage.isCustom = this.isCustom;
            exConfigEntryPackage.isAllPunchCard = this.isAllPunchCard;
            exConfigEntryPackage.isFlexAttendance = this.isFlexAttendance;
            exConfigEntryPackage.isOff = this.isOff;
            exConfigEntryPackage.conditions = this.conditions;
            exConfigEntryPackage.entryList = this.entryList;
            exConfigEntryPackage.periodFilter = this.periodFilter;
            return exConfigEntryPackage;
        }
    }
}
