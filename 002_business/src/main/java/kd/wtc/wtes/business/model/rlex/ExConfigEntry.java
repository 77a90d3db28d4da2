/*
 * Carries one configuration row made of Long ids, Strings, BigDecimal values with their
 * DurationUnitEnum units, an ExDealTypeEnum and a list of Long item ids. It exposes these through
 * getters plus the IEntity id and number. Instances come from ExConfigEntryBuilder: chained
 * setters gather the raw values, and build copies them into a fresh entry. build then derives
 * culValueSecond from unit and culValue, and maxValueSecond from aunit and maxValue, through
 * DurationUnitEnum.changeValueToSecond. The class has no setters, so once built, its values change
 * only through the shared resultAttItems list.
 */
package kd.wtc.wtes.business.model.rlex;

import java.math.BigDecimal;
import java.util.List;

import kd.wtc.wtbs.business.IEntity;
import kd.wtc.wtes.business.model.rlexenum.DurationUnitEnum;
import kd.wtc.wtes.business.model.rlexenum.ExDealTypeEnum;

/**
 * No constructor is declared, so the implicit public no-argument one exists. An entry made with it
 * outside the builder has every reference null and id 0, including the two derived second values.
 */
public class ExConfigEntry implements IEntity {

    /**
     * This is a primitive long, so build unboxes the builder's Long into it.
     */
    private long id;
    private String number;
    /**
     * 原始考勤项目
     */
    private Long origAttItem;
    /**
     * 打卡时长
     */
    private Long punchCard;

    /**
     * 加班处理类型
     */
    private ExDealTypeEnum dealType;

    /**
     * 特殊日历
     */
    private String backSet;
    /**
     * 适用范围
     */
    private String are;
    /**
     * 加班计算值
     */
    private BigDecimal culValue;
    /**
     * 计算值单位
     */
    private DurationUnitEnum unit;
    /**
     * 秒
     */
    private BigDecimal culValueSecond;

    /**
     * 计算逻辑
     */
    private String logic;
    /**
     * 加班最高封顶
     */
    private String bre;
    /**
     * 封顶逻辑值
     */
    private BigDecimal maxValue;
    /**
     * 换算成second的秒数
     */
    private BigDecimal maxValueSecond;
    /**
     * 封顶逻辑值単位
     */
    private DurationUnitEnum aunit;
    /**
     * 加班处理方式
     */
    private String dealMethod;

    /**
     * 取整规则
     */
    private Long roundRule;
    /**
     * 计入时长
     */
    private BigDecimal timeValue;
    /**
     * 生成考勤项目
     */
    private List<Long> resultAttItems;

    public ExDealTypeEnum getDealType() {
        return dealType;
    }

    public String getAre() {
        return are;
    }

    public DurationUnitEnum getUnit() {
        return unit;
    }

    public String getLogic() {
        return logic;
    }

    public String getBre() {
        return bre;
    }

    public DurationUnitEnum getAunit() {
        return aunit;
    }

    public Long getOrigAttItem() {
        return origAttItem;
    }

    public Long getPunchCard() {
        return punchCard;
    }

    public String getBackSet() {
        return backSet;
    }

    public BigDecimal getCulValue() {
        return culValue;
    }

    public BigDecimal getMaxValue() {
        return maxValue;
    }

    public String getDealMethod() {
        return dealMethod;
    }

    public Long getRoundRule() {
        return roundRule;
    }

    public BigDecimal getTimeValue() {
        return timeValue;
    }

    /**
     * Returns the list held by the entry itself, which is the same instance passed to the builder.
     * Callers that modify it change this entry.
     */
    public List<Long> getResultAttItems() {
        return resultAttItems;
    }

    /**
     * Filled only by build, by converting culValue according to the code of unit. The builder has
     * no setter for it, so it reflects culValue and unit as they stood at build time.
     */
    public BigDecimal getCulValueSecond() {
        return culValueSecond;
    }

    /**
     * Counterpart of getCulValueSecond, derived in the same way from maxValue and aunit.
     */
    public BigDecimal getMaxValueSecond() {
        return maxValueSecond;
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
     * Single-use collector with chained setters. It has no setters for culValueSecond or
     * maxValueSecond, because build computes both.
     */
    public static final class ExConfigEntryBuilder {
        private Long id;
        private String number;
        private Long punchCard;
        private String backSet;
        private String are;
        private BigDecimal culValue;
        private DurationUnitEnum unit;
        private String logic;
        private String bre;
        private BigDecimal maxValue;
        private DurationUnitEnum aunit;
        private Long roundRule;
        private String dealMethod;
        private BigDecimal timeValue;
        private ExDealTypeEnum dealType;
        private List<Long> resultAttItems;
        private Long origAttItem;

        private ExConfigEntryBuilder() {
        }

        /**
         * This is how callers obtain a builder, since the builder's constructor is private.
         */
        public static ExConfigEntryBuilder getEmp() {
            return new ExConfigEntryBuilder();
        }

        public ExConfigEntryBuilder origAttItem(Long origAttItem) {
            this.origAttItem = origAttItem;
            return this;
        }

        public ExConfigEntryBuilder punchCard(Long punchCard) {
            this.punchCard = punchCard;
            return this;
        }

        public ExConfigEntryBuilder backSet(String backSet) {
            this.backSet = backSet;
            return this;
        }

        public ExConfigEntryBuilder are(String are) {
            this.are = are;
            return this;
        }

        public ExConfigEntryBuilder culValue(BigDecimal culValue) {
            this.culValue = culValue;
            return this;
        }

        public ExConfigEntryBuilder unit(DurationUnitEnum unit) {
            this.unit = unit;
            return this;
        }

        public ExConfigEntryBuilder logic(String logic) {
            this.logic = logic;
            return this;
        }

        public ExConfigEntryBuilder bre(String bre) {
            this.bre = bre;
            return this;
        }

        public ExConfigEntryBuilder maxValue(BigDecimal maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public ExConfigEntryBuilder aunit(DurationUnitEnum aunit) {
            this.aunit = aunit;
            return this;
        }

        public ExConfigEntryBuilder roundRule(Long roundRule) {
            this.roundRule = roundRule;
            return this;
        }

        public ExConfigEntryBuilder dealMethod(String dealMethod) {
            this.dealMethod = dealMethod;
            return this;
        }

        public ExConfigEntryBuilder timeValue(BigDecimal timeValue) {
            this.timeValue = timeValue;
            return this;
        }

        public ExConfigEntryBuilder resultAttItems(List<Long> resultAttItems) {
            this.resultAttItems = resultAttItems;
            return this;
        }

        public ExConfigEntryBuilder dealType(ExDealTypeEnum dealType) {
            this.dealType = dealType;
            return this;
        }

        public ExConfigEntryBuilder id(Long id) {
            this.id = id;
            return this;
        }

        public ExConfigEntryBuilder number(String number) {
            this.number = number;
            return this;
        }

        /**
         * Preconditions: id, unit and aunit must be set. A null id fails when it is unboxed into
         * the long field, and a null unit or aunit fails at getCode. Each case throws
         * NullPointerException after the plain copies have run but before the entry is returned.
         * All other fields are copied without checks.
         */
        public ExConfigEntry build() {
            ExConfigEntry configDealEntryPackage = new ExConfigEntry();
            configDealEntryPackage.id = this.id;
            configDealEntryPackage.number = this.number;
            configDealEntryPackage.punchCard = this.punchCard;
            configDealEntryPackage.dealType = this.dealType;
            configDealEntryPackage.backSet = this.backSet;
            configDealEntryPackage.are = this.are;
            configDealEntryPackage.culValue = this.culValue;
            configDealEntryPackage.unit = this.unit;
            configDealEntryPackage.logic = this.logic;
            configDealEntryPackage.bre = this.bre;
            configDealEntryPackage.maxValue = this.maxValue;
            configDealEntryPackage.aunit = this.aunit;
            configDealEntryPackage.roundRule = this.roundRule;
            configDealEntryPackage.dealMethod = this.dealMethod;
            configDealEntryPackage.timeValue = this.timeValue;
            configDealEntryPackage.resultAttItems = this.resultAttItems;
            configDealEntryPackage.origAttItem = this.origAttItem;
            // Reads the builder's own unit and culValue, so the last value given to each setter
            // decides the result. The conversion itself happens inside DurationUnitEnum.
            configDealEntryPackage.culValueSecond = DurationUnitEnum.changeValueToSecond(unit.getCode(), culValue);
            // Same derivation for the second pair: the code of aunit together with maxValue.
            configDealEntryPackage.maxValueSecond = DurationUnitEnum.changeValueToSecond(aunit.getCode(), maxValue);
            return configDealEntryPackage;
        }
    }

}
