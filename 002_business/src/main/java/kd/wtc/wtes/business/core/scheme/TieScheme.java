/*
 * A versioned calculation scheme built on AbstractTimeSeqVersion. It holds the ordered phase
 * configs, the decision configs used between phases, and an optional priority. withTimeSeq starts
 * a builder from time-sequence info, and withNonTimeSeq starts one from a plain id and number.
 * Both hand the version fields to the base builder and return a self-typed builder whose
 * building() step makes the scheme. Phase configs point back to their scheme through
 * planProperties, but this class does not set that link.
 */
package kd.wtc.wtes.business.core.scheme;

import java.util.List;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * 计算方案实体类
 * 
 */
public class TieScheme extends AbstractTimeSeqVersion {

    /**
     * 包含的阶段的配置项
     */
    private List<TiePhaseConfig> phaseProperties;

    /**
     * 策略决断器
     */
    private List<DecisionConfig> phaseDecisions;

    /**
     * Boxed, so it stays null when the builder's priority was never called.
     */
    private Integer priority;

    /**
     * super(builder) fills in the version fields, either from the time-sequence info or from the
     * id and number the builder started with.
     */
    protected TieScheme(final TieScheme.Builder<?, ?> builder) {
        super(builder);
        this.phaseProperties = builder.phaseProperties;
        this.phaseDecisions = builder.phaseDecisions;
        this.priority = builder.priority;
    }

    public static TieScheme.Builder<?, ?> withTimeSeq(TimeSeqInfo timeSeqInfo) {
        return new BuilderImpl(timeSeqInfo);
    }

    public static TieScheme.Builder<?, ?> withNonTimeSeq(long id, String number) {
        return new BuilderImpl(id, number);
    }

    /**
     * 包含的阶段的配置项
     *
     * @return phaseProperties
     */
    public List<TiePhaseConfig> getPhaseProperties() {
        // A read-only wrapper around the builder's list. The order is the order in which phases
        // were supplied.
        return CollectionUtils.unmodifiableList(phaseProperties);
    }

    /**
     * 策略决断器
     *
     * @return decisionConfigs
     */
    public List<DecisionConfig> getPhaseDecisions() {
        return CollectionUtils.unmodifiableList(phaseDecisions);
    }

    /**
     * 优先级
     */
    public Integer getPriority() {
        return priority;
    }

    /**
     * 第一阶段定义
     *
     * @return tiePhaseProperties
     */
    public TiePhaseConfig firstPhaseProperties() {
        // Returns null when there are no phases. Otherwise it returns the element at list position
        // 0, whatever index that phase carries. For example, phases supplied with indexes 2 and 1
        // give the one with index 2.
        if (CollectionUtils.isEmpty(phaseProperties)) {
            return null;
        }
        return phaseProperties.get(0);
    }

    /**
     * 建造者
     */
    public static abstract class Builder<E extends TieScheme, B extends Builder<E, B>> extends AbstractTimeSeqVersion.Builder<E, B> {


        private List<TiePhaseConfig> phaseProperties;

        private List<DecisionConfig> phaseDecisions;

        private Integer priority;

        protected Builder(final TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }

        protected Builder(long id, String number) {
            super(id, number);
        }
        /**
         * Stores the caller's list itself. Later changes to that list show through the built
         * scheme's getPhaseProperties.
         */
        public B phaseProperties(List<TiePhaseConfig> phaseProperties) {
            this.phaseProperties = phaseProperties;
            return self();

        }

        public B phaseDecisions(List<DecisionConfig> phaseDecisions) {
            this.phaseDecisions = phaseDecisions;
            return self();
        }

        /**
         * A null argument is accepted and leaves the priority unset.
         */
        public B priority(Integer priority) {
            this.priority = priority;
            return self();
        }

        public List<TiePhaseConfig> getPhaseProperties() {
            return phaseProperties;
        }

        public List<DecisionConfig> getPhaseDecisions() {
            return phaseDecisions;
        }
    }

    /**
     * The only concrete builder. Each constructor passes its version source straight to the
     * abstract Builder.
     */
    private static class BuilderImpl extends Builder<TieScheme, BuilderImpl> {

        protected BuilderImpl(final TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }
        protected BuilderImpl(long id, String number) {
            super(id, number);
        }

        /**
         * Returning this keeps chained setter calls typed as BuilderImpl until build.
         */
        @Override
        protected BuilderImpl self() {
            return this;
        }

        /**
         * Makes the scheme from this builder's current phases, decisions and priority.
         */
        @Override
        protected TieScheme building() {
            return new TieScheme(this);
        }

    }

}
