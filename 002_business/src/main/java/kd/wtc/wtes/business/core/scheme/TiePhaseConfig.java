/*
 * Describes one phase of a calculation scheme: its decision configs, its step configs versioned
 * over time, the scheme that owns it, its position, number, name, result and whether its results
 * are saved. Instances come only from with(), which returns a self-typed builder. Its setters
 * chain through self(), and its building() step makes the config from the builder's current
 * fields. The two type parameters let a subclass extend both the config and its builder. At run
 * time, getStepConfigsByDate picks the step version that applies on a given date.
 */
package kd.wtc.wtes.business.core.scheme;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.builder.DetectableBuilder;
import kd.wtc.wtes.common.enums.TiePhaseRusultEnum;
import kd.wtc.wtes.common.util.CollectionUtils;

public class TiePhaseConfig {

    private final List<DecisionConfig> executorDecision;
    /**
     * Each element is the time sequence for one step. Its versions are chosen by date in
     * getStepConfigsByDate.
     */
    private final List<TimeSeqBo<TieStepConfig>> executorProperties;
    /**
     * The scheme that owns this phase. toString reads its number, so toString throws
     * NullPointerException if it was never set.
     */
    private final TieScheme planProperties;
    /**
     * Position of the phase as set on the builder. TieScheme.firstPhaseProperties uses list
     * position 0, not this value.
     */
    private final int index;
    private final String number;
    private final String name;
    private final TiePhaseRusultEnum result;

    /**
     * 是否需要保存计算结果
     */
    private final boolean saveFlag;

    /**
     * Stores the builder's references as they are, so these lists are the same objects the builder
     * was given. The constructor is protected, so other code goes through a Builder.
     */
    protected TiePhaseConfig(final Builder<?, ?> builder) {
        this.executorDecision = builder.executorDecision;
        this.executorProperties = builder.executorProperties;
        this.planProperties = builder.planProperties;
        this.index = builder.index;
        this.number = builder.number;
        this.name = builder.name;
        this.result = builder.result;
        this.saveFlag = builder.saveFlag;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
    public static Builder<?, ?> with() {
        return new BuilderImpl();
    }

    public boolean getSaveFlag() {
        return saveFlag;
    }

    /**
     * 方案
     *
     * @return planProperties
     */
    public TieScheme getPlanProperties() {
        return planProperties;
    }

    /**
     * 阶段决断器集
     *
     * @return executorDecitions
     */
    public List<DecisionConfig> getExecutorDecision() {
        // Callers get a read-only wrapper from CollectionUtils. The list behind it is still the
        // one passed to the builder.
        return CollectionUtils.unmodifiableList(executorDecision);
    }

    /**
     * 阶段执行器集
     *
     * @return executorProperties
     */
    public List<TimeSeqBo<TieStepConfig>> getExecutorProperties() {
        return CollectionUtils.unmodifiableList(executorProperties);
    }

    public List<TieStepConfig> getStepConfigsByDate(LocalDate inDate) {
        // Maps each step sequence to its version on inDate, keeping order and count. For example,
        // three sequences give a list of three, each holding whatever getVersionByDate returns for
        // that date. Throws NullPointerException if no step list was set.
        return executorProperties.stream().map(executorPropertyBO -> executorPropertyBO.getVersionByDate(inDate)).collect(Collectors.toList());
    }

    /**
     * 阶段结果
     *
     * @return tiePhaseRusultEnum
     */
    public TiePhaseRusultEnum getResult() {
        return result;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // The label says TiePhaseProperties, and index, number, name, result and saveFlag are left
        // out.
        return "TiePhaseProperties{"
                + "executorDecision=" + executorDecision
                + ", executorProperties=" + executorProperties
                + ", schemeNumber=" + planProperties.getNumber()
                + '}';
    }

    /**
     * 建造者
     */
    public static abstract class Builder<E extends TiePhaseConfig, B extends Builder<E, B>> extends DetectableBuilder<E, B> {

        private String number;

        private String name;

        private List<DecisionConfig> executorDecision;

        private List<TimeSeqBo<TieStepConfig>> executorProperties;

        private TieScheme planProperties;

        private int index;

        private TiePhaseRusultEnum result;

        private boolean saveFlag;
        public B executorDecision(List<DecisionConfig> executorDecision) {
            this.executorDecision = executorDecision;
            return self();
        }

        public B executorProperties(List<? extends TimeSeqBo<TieStepConfig>> executorProperties) {
            // Accepts a list of any TimeSeqBo subtype and stores the same list under the wider
            // element type through an unchecked cast.
            this.executorProperties = (List<TimeSeqBo<TieStepConfig>>) executorProperties;
            return self();
        }

        public B planProperties(TieScheme planProperties) {
            this.planProperties = planProperties;
            return self();
        }
        public B number(String number) {
            this.number = number;
            return self();
        }

        public B name(String name) {
            this.name = name;
            return self();
        }
        public B index(int index) {
            this.index = index;
            return self();
        }

        public B result(TiePhaseRusultEnum result) {
            this.result = result;
            return self();
        }

        public B saveFlag(boolean saveFlag) {
            this.saveFlag = saveFlag;
            return self();
        }
        /**
         * The builder's getters return the raw values set so far, before any config is built.
         */
        public List<DecisionConfig> getExecutorDecision() {
            return executorDecision;
        }

        public List<TimeSeqBo<TieStepConfig>> getExecutorProperties() {
            return executorProperties;
        }

        public TieScheme getPlanProperties() {
            return planProperties;
        }

        public String getNumber() {
            return number;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
        public boolean getSaveFlag() {
            return saveFlag;
        }
    }
    private static class BuilderImpl extends Builder<TiePhaseConfig, BuilderImpl> {

        /**
         * Makes the config from this builder's fields as they stand at the moment of the call.
         */
        @Override
        protected TiePhaseConfig building() {
            return new TiePhaseConfig(this);
        }

        /**
         * Adds no validation, so a phase with no steps, no scheme or a null result is accepted.
         */
        @Override
        protected void check(TiePhaseConfig phaseConfig) {

        }
        /**
         * Returning this keeps chained setter calls typed as BuilderImpl.
         */
        @Override
        protected BuilderImpl self() {
            return this;
        }

    }
}
