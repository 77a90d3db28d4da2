/*
 * Holds the configuration of one engine step: its unit type, an optional filter name, the
 * evaluator name, the phase it belongs to and a display name, on top of the id, number and
 * time-sequence versioning kept by AbstractTimeSeqVersion. Instances are created only through the
 * self-typed Builder: withTimeSeq or withNonTimeSeq picks the base constructor, the chained
 * setters fill the fields, check requires a non-blank evaluatorName, and building hands the
 * builder to the protected constructor. getIndex then finds the step's position among its phase's
 * steps for a given date.
 */
package kd.wtc.wtes.business.core.scheme;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;
import kd.wtc.wtes.common.lang.Nullable;
import kd.wtc.wtes.common.util.Assert;

/**
 * description: 业务引擎执行步骤配置
 */
public class TieStepConfig extends AbstractTimeSeqVersion {

    /**
     * Unit type string passed through from the builder; it is printed by toString but not
     * interpreted here.
     */
    private String tieUnitType;

    /**
     * 业务项过滤器名称
     */
    @Nullable
    private String filterName;

    /**
     * 执行实现类的名称
     */
    private String evaluatorName;

    /**
     * Owning phase configuration; getIndex reads it, so it must be set before getIndex is called,
     * or that call throws a NullPointerException.
     */
    private TiePhaseConfig phaseProperties;

    private String name;

    /**
     * Copies every builder field except checkerName, which stays on the builder. Subclasses reach
     * this through their own Builder subtype.
     */
    protected TieStepConfig(Builder<?, ?> builder) {
        super(builder);
        this.tieUnitType = builder.tieUnitType;
        this.filterName = builder.filterName;
        this.evaluatorName = builder.evaluatorName;
        this.phaseProperties = builder.phaseProperties;
        this.name = builder.name;
    }

    /**
     * Starts a builder for a step whose versions are keyed by time-sequence data.
     */
    public static Builder<?, ?> withTimeSeq(TimeSeqInfo timeSeqInfo) {
        return new BuilderImpl(timeSeqInfo);
    }

    /**
     * Starts a builder from a plain id and number, for a step that has no time-sequence data.
     */
    public static Builder<?, ?> withNonTimeSeq(long id, String number) {
        return new BuilderImpl(id, number);
    }

    public String getName() {
        return name;
    }

    public String getTieUnitType() {
        return tieUnitType;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getEvaluatorName() {
        return evaluatorName;
    }

    public TiePhaseConfig getPhaseProperties() {
        return phaseProperties;
    }

    /**
     * Returns this step's zero-based position in the list its phase gives for inDate, or -1 when
     * the step is not in that list. For example, if the phase lists steps A, B, C for that date
     * and this step equals B, the result is 1.
     */
    public byte getIndex(LocalDate inDate) {
        List<TieStepConfig> stepConfigs = this.getPhaseProperties().getStepConfigsByDate(inDate);
        for(int i = 0; i < stepConfigs.size(); i++) {
            // Matching uses equals, so the result depends on how equality is defined for these
            // configs.
            if(this.equals(stepConfigs.get(i))) {
                return (byte) i;
            }
        }
        // Returned when no entry matches, including when the phase has no steps for the date.
        return -1;
    }

    @Override
    public String toString() {
        return "TieStepConfig{" +
                "id='" + getId() + '\'' +
                ", number='" + getNumber() + '\'' +
                ", tieUnitType='" + tieUnitType + '\'' +
                ", filterName='" + filterName + '\'' +
                ", evaluatorName='" + evaluatorName + '\'' +
                '}';
    }

    /**
     * Generic builder: E is the config type it builds and B is the concrete builder type, so each
     * chained setter returns the subclass through self().
     */
    public static abstract class Builder<E extends TieStepConfig, B extends Builder<E, B>> extends AbstractTimeSeqVersion.Builder<E, B> {

        private String name;

        private String tieUnitType;

        private String filterName;

        private String evaluatorName;

        /**
         * Accepted and printed by toString, but the TieStepConfig constructor does not copy it.
         */
        private String checkerName;

        private TiePhaseConfig phaseProperties;

        protected Builder(TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }

        protected Builder(long id, String number) {
            super(id, number);
        }

        public B name(String name) {
            this.name = name;
            return self();
        }

        public B tieUnitType(String tieUnitType) {
            this.tieUnitType = tieUnitType;
            return self();
        }

        public B filterName(String filterName) {
            this.filterName = filterName;
            return self();
        }

        public B evaluatorName(String evaluatorName) {
            this.evaluatorName = evaluatorName;
            return self();
        }

        public B checkerName(String checkerName) {
            this.checkerName = checkerName;
            return self();
        }

        public B phaseProperties(TiePhaseConfig phaseProperties) {
            this.phaseProperties = phaseProperties;
            return self();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTieUnitType() {
            return tieUnitType;
        }

        public void setTieUnitType(String tieUnitType) {
            this.tieUnitType = tieUnitType;
        }

        public String getFilterName() {
            return filterName;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public String getEvaluatorName() {
            return evaluatorName;
        }

        public void setEvaluatorName(String evaluatorName) {
            this.evaluatorName = evaluatorName;
        }

        public String getCheckerName() {
            return checkerName;
        }

        public void setCheckerName(String checkerName) {
            this.checkerName = checkerName;
        }

        public TiePhaseConfig getPhaseProperties() {
            return phaseProperties;
        }

        public void setPhaseProperties(TiePhaseConfig phaseProperties) {
            this.phaseProperties = phaseProperties;
        }

        @Override
        protected void check() {
            // The only required field: a null, empty or blank evaluatorName fails this check.
            Assert.notBlank(this.evaluatorName, "evaluatorName");
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "name='" + name + '\'' +
                    ", tieUnitType='" + tieUnitType + '\'' +
                    ", filterName='" + filterName + '\'' +
                    ", evaluatorName='" + evaluatorName + '\'' +
                    ", checkerName='" + checkerName + '\'' +
                    ", phaseProperties=" + phaseProperties +
                    '}';
        }
    }

    /**
     * Default concrete builder returned by both static factories; it binds E to TieStepConfig and
     * B to itself.
     */
    private static class BuilderImpl extends Builder<TieStepConfig, BuilderImpl> {

        protected BuilderImpl(TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }

        protected BuilderImpl(long id, String number) {
            super(id, number);
        }

        @Override
        protected BuilderImpl self() {
            return this;
        }

        @Override
        protected void check() {
            super.check();
        }

        /**
         * Creates the config from this builder's current field values.
         */
        @Override
        public TieStepConfig building() {
            return new TieStepConfig(this);
        }
    }
}
