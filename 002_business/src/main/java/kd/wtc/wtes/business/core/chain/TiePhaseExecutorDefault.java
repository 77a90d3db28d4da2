/*
 * Runs one phase of a rule chain by turning the phase configuration's step configs for the chain
 * date into step executors, one per index, and reporting their combined outcome. The chain
 * executor and phase config must be set before init, which checks both and builds the phase
 * identity from the config and the chain's scheme identity. Each step executor gets this phase as
 * its parent, so it reaches the chain, its alarm and the phase identity through it. After
 * execution, getPhaseDataResult gathers the executed steps' results together with the phase
 * status.
 */
package kd.wtc.wtes.business.core.chain;

import java.util.List;
import java.util.stream.Collectors;

import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.core.datanode.StepDataResult;
import kd.wtc.wtes.business.core.scheme.TiePhaseConfig;
import kd.wtc.wtes.business.core.scheme.TiePhaseIdentity;
import kd.wtc.wtes.business.core.scheme.TieStepConfig;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.common.util.Assert;

/**
 * 阶段执行器
 *
 */
public class TiePhaseExecutorDefault<T extends ITieDataNode<T>> extends AbstractTieExecutorsExecutor<T> implements TiePhaseExecutor<T> {

    /**
     * Source of the phase number, name, index, save flag, decision mapping and date-dependent step
     * list; it must be set through setPhaseConfig before init.
     */
    private TiePhaseConfig phaseConfig;
    /**
     * Owning chain; supplies the chain date, scheme identity and alarm, and each step executor
     * reaches it again through getChainExecutor.
     */
    private TieChainExecutor<T> chainExecutor;
    private TiePhaseIdentity phaseIdentity;

    @Override
    protected void init() throws TieExecutionException {
        super.init();

        Assert.nonNull(this.phaseConfig, "phaseConfig");
        Assert.nonNull(this.chainExecutor, "chainExecutor");

        // Built here or replaced through setPhaseIdentity; getExecutorTag dereferences it, so
        // calling that before init throws a NullPointerException.
        this.phaseIdentity = new TiePhaseIdentity(
                this.phaseConfig.getNumber(),
                this.chainExecutor.getSchemeIdentity(),
                this.phaseConfig.getIndex(),
                this.phaseConfig.getSaveFlag());
    }

    @Override
    protected int getExecutorSize() {
        // Counts the step configs that apply on the chain date; makeExecutor fetches the same list
        // for the same date, so each index below this size maps to the step at that position.
        return phaseConfig.getStepConfigsByDate(chainExecutor.getChainDate()).size();
    }

    @Override
    protected TieExecutor<T> makeExecutor(int executorIndex) {
        List<TieStepConfig> stepConfigs = phaseConfig.getStepConfigsByDate(chainExecutor.getChainDate());
        TieStepConfig stepConfig = stepConfigs.get(executorIndex);

        // The step executor is obtained by bean name with the default implementation's constructor
        // as supplier, then linked to this phase and its step config; its own init asserts that
        // both are set.
        TieStepExecutor<T> executor = TieAppContextHelper.getBean("tie.step.executor", TieStepExecutorDefault::new);
        executor.setPhaseExecutor(this);
        executor.setStepConfig(stepConfig);
        return executor;
    }

    @Override
    public String getExecutorTag() {
        return phaseIdentity.getNumber();
    }

    @Override
    public String getExecutorName() {
        return phaseConfig.getName();
    }

    @Override
    protected TieStatusDecision makeDecision() {
        // The returned decision is loaded with the phase config's executor-decision mapping, so it
        // follows that configuration rather than anything fixed in code.
        TieStatusDecision tieStatusDecision = TieAppContextHelper.getBean("tie.phase.status.decision", TieStatusDecision::new);
        tieStatusDecision.mackDecisionMap(this.phaseConfig.getExecutorDecision());
        return tieStatusDecision;
    }

    // setter and getter

    @Override
    public void setChainExecutor(TieChainExecutor<T> chainExecutor) {
        this.chainExecutor = chainExecutor;
    }

    @Override
    public TieChainExecutor<T> getChainExecutor() {
        return chainExecutor;
    }

    @Override
    public void setPhaseConfig(TiePhaseConfig phaseConfig) {
        this.phaseConfig = phaseConfig;
    }

    @Override
    public TiePhaseIdentity getPhaseIdentity() {
        return phaseIdentity;
    }

    @Override
    public void setPhaseIdentity(TiePhaseIdentity phaseIdentity) {
        this.phaseIdentity = phaseIdentity;
    }

    @Override
    public PhaseDataResult<T> getPhaseDataResult() {
        // One step result per executed step, in execution order; the phase status is read once, at
        // the time of this call.
        List<StepDataResult<T>> stepDataResults = getExecutedExecutors().stream()
                .map(TieStepExecutor::getStepDataResult)
                .collect(Collectors.toList());

        return new TiePhaseDataResult<>(
                stepDataResults,
                getResultStatus(),
                phaseConfig.getNumber(),
                phaseConfig.getName());
    }

    @Override
    public List<TieStepExecutor<T>> getExecutedExecutors() {
        // The raw double cast narrows the inherited list; it holds only step executors because
        // makeExecutor creates nothing else.
        return (List<TieStepExecutor<T>>) (List) super.getExecutedExecutors();
    }

    @Override
    public void alarm(TieMsgLevel msgLevel, String msg) {
        // Alarms are not kept per phase but forwarded to the chain's alarm.
        this.chainExecutor.getAlarm().alarm(msgLevel, msg);
    }

    /**
     * Fixed-value holder for getPhaseDataResult; it stores the given list reference without
     * copying it.
     */
    private static class TiePhaseDataResult<T extends ITieDataNode<T>> implements PhaseDataResult<T> {
        private final List<StepDataResult<T>> stepDataResults;
        private final TieStatus resultStatus;
        private final String number;
        private final String name;

        public TiePhaseDataResult(List<StepDataResult<T>> stepDataResults,
                                  TieStatus resultStatus,
                                  String number,
                                  String name) {
            this.stepDataResults = stepDataResults;
            this.resultStatus = resultStatus;
            this.number = number;
            this.name = name;
        }

        @Override
        public List<StepDataResult<T>> getStepDataResults() {
            return stepDataResults;
        }

        @Override
        public String getNumber() {
            return number;
        }

        @Override
        public TieStatus getResultStatus() {
            return resultStatus;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
