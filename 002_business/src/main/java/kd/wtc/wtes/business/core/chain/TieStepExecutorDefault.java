/*
 * Runs one step of a phase: builds a context, optionally narrows the data nodes with a filter,
 * evaluates them, and turns the evaluator's traceable results into identified data nodes added to
 * this step's result. Phase executor and step config must be set before init, which resolves the
 * alarm, data-node wrapper, id service and the evaluator and filter units through the phase's
 * chain executor. While wrapping results it also updates the parents of each new node, marking
 * them non-leaf and, within the same phase, non-leaf-in-phase. Messages from filter and evaluator
 * are gathered into the inherited message list.
 */
package kd.wtc.wtes.business.core.chain;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.wtc.wtes.business.core.TieAlarm;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.ITieTraceable;
import kd.wtc.wtes.business.core.datanode.StepDataResult;
import kd.wtc.wtes.business.core.datanode.TieDataNodeCore;
import kd.wtc.wtes.business.core.datanode.TieDataNodeWrapper;
import kd.wtc.wtes.business.core.scheme.TieStepConfig;
import kd.wtc.wtes.business.core.scheme.TieStepIdentity;
import kd.wtc.wtes.business.log.TieLogFactory;
import kd.wtc.wtes.common.lang.Nullable;
import kd.wtc.wtes.common.util.Assert;
import kd.wtc.wtes.common.util.CollectionUtils;
import kd.wtc.wtes.common.util.Strings;

/**
 * 阶段步骤执行器
 * 此步骤执行器，对应单个规则或一批统一规则,
 *
 */
public class TieStepExecutorDefault<T extends ITieDataNode<T>> extends AbstractTieExecutor<T> implements TieStepExecutor<T> {

    private TieStepConfig stepConfig;
    private TiePhaseExecutor<T> phaseExecutor;
    /**
     * Created in init from the step config's evaluator name and unit type, whether or not a filter
     * is configured.
     */
    private TieEvaluator<T, ? extends ITieTraceable<T>> evaluator;
    /**
     * Null when the step config has a blank filter name, in which case the evaluator receives the
     * whole context.
     */
    @Nullable
    private TieFilter<T> filter;
    private TieAlarm alarm;
    private TieDataNodeWrapper<T> dataNodeWrapper;
    private TieIdService idService;
    /**
     * Links this step's id and number to the parent phase identity; its phase number decides which
     * parent nodes lose their in-phase leaf flag.
     */
    private TieStepIdentity stepIdentity;

    protected final Log log = TieLogFactory.getLog(this.getClass());

    @Override
    protected void init() throws TieExecutionException {
        super.init();

        Assert.nonNull(this.phaseExecutor, "phaseExecutor");
        Assert.nonNull(this.stepConfig, "stepConfig");

        // These chain-level services are cached here so every result of this step uses the chain's
        // shared alarm, wrapper and id generator.
        this.alarm = this.phaseExecutor.getChainExecutor().getAlarm();
        this.dataNodeWrapper = this.phaseExecutor.getChainExecutor().getDataNodeWrapper();
        this.idService = this.phaseExecutor.getChainExecutor().getIdService();

        TieStepExecutorUnitFactory<T> unitFactory = this.phaseExecutor.getChainExecutor().getStepExecutorUnitFactory();

        this.evaluator = unitFactory.createEvaluator(this.stepConfig.getEvaluatorName(), this.stepConfig.getTieUnitType());

        if (Strings.isNotBlank(this.stepConfig.getFilterName())) {
            this.filter = unitFactory.createFilter(this.stepConfig.getFilterName(), this.stepConfig.getTieUnitType());
        }

        // The phase identity is read now, so the parent phase must have completed its own init
        // first; otherwise this identity carries no phase and the phase-number comparison during
        // wrapping fails.
        this.stepIdentity = new TieStepIdentity(
                this.stepConfig.getId(),
                this.stepConfig.getNumber(),
                this.phaseExecutor.getPhaseIdentity());
    }

    /**
     * Fixed order: context, beforeExecute, main body, afterExecute; afterExecute still runs when
     * the filter leaves nothing to evaluate, because that early return is inside the private
     * overload.
     */
    @Override
    protected void doExecute() throws TieExecutionException {

        // 创建上下文
        TieContext<T> context = makeContext();
        // 执行前，子类继承扩展
        beforeExecute(context);

        // 执行主体，过滤->评估或者直接评估
        doExecute(context);

        // 执行后，子类继承扩展
        afterExecute(context);
    }

    private void doExecute(TieContext<T> context) throws TieExecutionException {
        TieDataResult<? extends ITieTraceable<T>> evaluatorResult;
        // Without a filter the evaluator works from the context alone; with one, it receives only
        // the filtered nodes.
        if (this.filter == null) {
            evaluatorResult = evaluator.evaluate(context);
        } else {
            TieDataResult<T> filterResult = filter.filter(context);

            // The filter message is kept even when the filter then yields no nodes.
            if (filterResult.hasMessage()) {
                this.tieMessages.add(filterResult.getMessage());
            }

            // An empty or missing filter result ends the body without calling the evaluator,
            // leaving this step with no result nodes.
            if (CollectionUtils.isEmpty(filterResult.getDataNodes())) {
                return;
            }

            evaluatorResult = evaluator.evaluate(context, filterResult.getDataNodes());
        }

        if (evaluatorResult.hasMessage()) {
            this.tieMessages.add(evaluatorResult.getMessage());
        }

        // Only a non-empty evaluator result is wrapped; its message was already recorded above.
        if (CollectionUtils.isNotEmpty(evaluatorResult.getDataNodes())) {
            addWrappedResultDataNodes(evaluatorResult.getDataNodes());
        }
    }

    private void addWrappedResultDataNodes(List<? extends ITieTraceable<T>> dataNodes) {
        List<TieDataNodeCore<T>> dataNodeCores = new ArrayList<>(dataNodes.size());
        // One id per node is fetched in a single batch, and the running index keeps ids in node
        // order: three nodes call genLongIds(3) and take ids[0], ids[1], ids[2].
        long[] ids = this.idService.genLongIds(dataNodes.size());
        int index = 0;
        for (ITieTraceable<T> dataNode : dataNodes) {
            TieDataNodeCore<T> dataNodeCore = new TieDataNodeCore<>();
            dataNodeCore.setId(ids[index++]);
            dataNodeCore.setData(dataNode);
            dataNodeCore.setStepIdentity(this.getStepIdentity());

            dataNodeCores.add(dataNodeCore);

            // Parents are unwrapped back to their cores so the leaf flags can be changed on nodes
            // already produced by earlier steps.
            if (!dataNode.parentDataNodes().isEmpty()) {
                List<TieDataNodeCore<T>> parentDataNodeCodes = dataNodeWrapper.unwrap(dataNode.parentDataNodes());
                for (TieDataNodeCore<T> parentDataNodeCore : parentDataNodeCodes) {
                    // 父节点标记为非叶子
                    parentDataNodeCore.setLeaf(false);

                    // 父节点如果在同一阶段，就标记为非阶段叶子
                    if (parentDataNodeCore.getStepIdentity()
                            .getPhaseIdentity()
                            .getNumber()
                            .equals(this.getStepIdentity()
                                    .getPhaseIdentity()
                                    .getNumber())) {
                        // Phases are compared by number only: a parent from step A of phase P1 and
                        // a child from step B of P1 clears the parent's in-phase flag, while a
                        // parent from P0 keeps it and only loses its overall leaf flag.
                        parentDataNodeCore.setLeafInPhase(false);
                    }
                }
            }
        }

        // All cores are wrapped in one call after the loop, then added to this step's result in
        // the evaluator's order.
        List<T> wrappedDataNodeCores = dataNodeWrapper.wrap(dataNodeCores);
        this.addResultDataNodes(wrappedDataNodeCores);
    }

    /**
     * Hook for subclasses, called with the same context the body uses; the default does nothing.
     */
    protected void beforeExecute(TieContext<T> context) throws TieExecutionException {
        // 子类扩展
    }

    protected void afterExecute(TieContext<T> context) throws TieExecutionException {
        // 子类扩展
    }

    /**
     * Each execution gets a fresh context bound to this step executor; subclasses may override
     * this to supply their own.
     */
    protected TieContext<T> makeContext() {
        return new TieContextDefault<T>(this);
    }

    // setter and getter

    @Override
    public String getExecutorTag() {
        // Depends on init having built the step identity.
        return stepIdentity.getNumber();
    }

    @Override
    public String getExecutorName() {
        return stepConfig.getName();
    }

    @Override
    public void setPhaseExecutor(TiePhaseExecutor<T> phaseExecutor) {
        this.phaseExecutor = phaseExecutor;
    }

    @Override
    public void setStepConfig(TieStepConfig stepConfig) {
        this.stepConfig = stepConfig;
    }

    @Override
    public TieStepIdentity getStepIdentity() {
        return stepIdentity;
    }

    @Override
    public TiePhaseExecutor<T> getPhaseExecutor() {
        return phaseExecutor;
    }

    @Override
    public StepDataResult<T> getStepDataResult() {
        // Built anew on each call from the current result nodes and status, with id, number and
        // name taken from the step config.
        return new StepDataResultImpl<>(
                this.getResultDataNodes(),
                this.getResultStatus(),
                stepConfig.getId(),
                stepConfig.getNumber(),
                stepConfig.getName());
    }

    @Override
    public void alarm(TieMsgLevel msgLevel, String msg) {
        // Uses the chain's alarm cached in init, so this must not be called before init.
        this.alarm.alarm(msgLevel, msg);
    }

    /**
     * Fixed-value holder returned by getStepDataResult; it stores the list reference it is given.
     */
    private static class StepDataResultImpl<T extends ITieDataNode<T>> implements StepDataResult<T> {
        private final List<T> dataNodes;
        private final TieStatus resultStatus;
        private final long stepId;
        private final String number;
        private final String name;

        public StepDataResultImpl(List<T> dataNodes,
                                  TieStatus resultStatus,
                                  long stepId,
                                  String number,
                                  String name) {
            this.dataNodes = dataNodes;
            this.resultStatus = resultStatus;
            this.stepId = stepId;
            this.number = number;
            this.name = name;
        }

        @Override
        public List<T> getDataNodes() {
            return dataNodes;
        }

        @Override
        public long getId() {
            return stepId;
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
