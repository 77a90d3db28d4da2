/*
 * Represents one rule row that links a set of attendance item ids to two parallel groups. The
 * first group is rela, value, vunit and rawConvertValue; the second is relas, values, vunits and
 * rawConvertValues. The row also holds logic, dealType, addValue, resAttItem and exAttribute,
 * exposed through getters and IEntity. ExRuleEntryBuilder gathers every field through chained
 * setters, and build copies each one unchanged into a new entry. Unlike ExConfigEntry, nothing is
 * derived here, so both raw converted values are exactly what the caller supplied.
 */
package kd.wtc.wtes.business.model.rlex;

import java.math.BigDecimal;
import java.util.Set;

import kd.wtc.wtbs.business.IEntity;
import kd.wtc.wtes.business.model.rlexenum.DurationUnitEnum;

/**
 * Besides builder use, there is only the implicit public no-argument constructor. An entry created
 * with it directly has all references null and id 0.
 */
public class ExRuleEntry implements IEntity {

    private long id;
    private String number;
    /**
     * 考勤项目
     */
    private Set<Long> attItemIds;
    /**
     * 关系-下拉框选择
     */
    private String rela;
    private BigDecimal value;
    private DurationUnitEnum vunit;
    private BigDecimal rawConvertValue;
    /**
     * 业务条件
     */
    private String logic;
    private String relas;
    private BigDecimal values;
    private DurationUnitEnum vunits;
    private BigDecimal rawConvertValues;

    /**
     * 处理
     */
    private String dealType;
    /**
     * 调增 BigDecimal
     */
    private BigDecimal addValue;
    private Long resAttItem;
    private Long exAttribute;

    /**
     * Returns the set the builder received, not a copy, so a change made by any holder is visible
     * to every other holder.
     */
    public Set<Long> getAttItemIds() {
        return attItemIds;
    }

    /**
     * This is a plain String here, whereas ExConfigEntry stores its deal type as an
     * ExDealTypeEnum.
     */
    public String getDealType() {
        return dealType;
    }

    public BigDecimal getAddValue() {
        return addValue;
    }

    public Long getResAttItem() {
        return resAttItem;
    }

    public Long getExAttribute() {
        return exAttribute;
    }

    public String getRela() {
        return rela;
    }

    public BigDecimal getValue() {
        return value;
    }

    public DurationUnitEnum getVunit() {
        return vunit;
    }

    /**
     * Returned as given to the builder and never recomputed from value and vunit. Keeping these
     * three consistent is left to whoever builds the entry.
     */
    public BigDecimal getRawConvertValue() {
        return rawConvertValue;
    }

    public String getLogic() {
        return logic;
    }

    public String getRelas() {
        return relas;
    }

    public BigDecimal getValues() {
        return values;
    }

    public DurationUnitEnum getVunits() {
        return vunits;
    }

    /**
     * Second-group counterpart of getRawConvertValue; it is likewise not checked against values
     * and vunits.
     */
    public BigDecimal getRawConvertValues() {
        return rawConvertValues;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getNumber() {
        return number;
    }

    /**
     * Single-use collector. Its id is a primitive long, so leaving it unset yields 0.
     * ExConfigBuilder and ExConfigEntryBuilder behave differently: their Long id throws when a
     * null is unboxed.
     */
    public static final class ExRuleEntryBuilder {
        private long id;
        private String number;
        private Set<Long> attItemIds;
        private String rela;
        private BigDecimal value;
        private DurationUnitEnum vunit;
        private BigDecimal rawConvertValue;
        private String logic;
        private String relas;
        private BigDecimal values;
        private DurationUnitEnum vunits;
        private BigDecimal rawConvertValues;
        private String dealType;
        private BigDecimal addValue;
        private Long resAttItem;
        private Long exAttribute;

        private ExRuleEntryBuilder() {
        }

        /**
         * This is how callers obtain a builder, since the builder's constructor is private.
         */
        public static ExRuleEntryBuilder newEmp() {
            return new ExRuleEntryBuilder();
        }

        public ExRuleEntryBuilder attItemIds(Set<Long> attItemIds) {
            this.attItemIds = attItemIds;
            return this;
        }

        public ExRuleEntryBuilder rela(String rela) {
            this.rela = rela;
            return this;
        }

        public ExRuleEntryBuilder value(BigDecimal value) {
            this.value = value;
            return this;
        }

        public ExRuleEntryBuilder vunit(DurationUnitEnum vunit) {
            this.vunit = vunit;
            return this;
        }

        public ExRuleEntryBuilder rawConvertValue(BigDecimal rawConvertValue) {
            this.rawConvertValue = rawConvertValue;
            return this;
        }

        public ExRuleEntryBuilder logic(String logic) {
            this.logic = logic;
            return this;
        }

        public ExRuleEntryBuilder relas(String relas) {
            this.relas = relas;
            return this;
        }

        public ExRuleEntryBuilder values(BigDecimal values) {
            this.values = values;
            return this;
        }

        public ExRuleEntryBuilder vunits(DurationUnitEnum vunits) {
            this.vunits = vunits;
            return this;
        }

        public ExRuleEntryBuilder rawConvertValues(BigDecimal rawConvertValues) {
            this.rawConvertValues = rawConvertValues;
            return this;
        }

        public ExRuleEntryBuilder dealType(String dealType) {
            this.dealType = dealType;
            return this;
        }

        public ExRuleEntryBuilder addValue(BigDecimal addValue) {
            this.addValue = addValue;
            return this;
        }

        public ExRuleEntryBuilder resAttItem(Long resAttItem) {
            this.resAttItem = resAttItem;
            return this;
        }

        public ExRuleEntryBuilder exAttribute(Long exattribute) {
            this.exAttribute = exattribute;
            return this;
        }

        public ExRuleEntryBuilder id(long id) {
            this.id = id;
            return this;
        }

        public ExRuleEntryBuilder number(String number) {
            this.number = number;
            return this;
        }

        /**
         * Validates nothing and derives nothing: every field, including both raw converted values,
         * is copied as is. Unset references stay null, and attItemIds stays the same set instance
         * the caller passed in.
         */
        public ExRuleEntry build() {
            ExRuleEntry exProjectEntry = new ExRuleEntry();
            exProjectEntry.id = this.id;
            exProjectEntry.number = this.number;
            exProjectEntry.attItemIds = this.attItemIds;
            exProjectEntry.rela = this.rela;
            exProjectEntry.value = this.value;
            exProjectEntry.vunit = this.vunit;
            exProjectEntry.rawConvertValue = this.rawConvertValue;
            exProjectEntry.logic = this.logic;
            exProjectEntry.relas = this.relas;
            exProjectEntry.values = this.values;
            exProjectEntry.vunits = this.vunits;
            exProjectEntry.rawConvertValues = this.rawConvertValues;
            exProjectEntry.dealType = this.dealType;
            exProjectEntry.addValue = this.addValue;
            exProjectEntry.resAttItem = this.resAttItem;
            exProjectEntry.exAttribute = this.exAttribute;
            return exProjectEntry;
        }
    }
}
