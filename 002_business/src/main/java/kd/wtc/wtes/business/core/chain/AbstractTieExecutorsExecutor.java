/*
 * Runs a sequence of child executors inside one parent execute. doExecute asks the subclass for a
 * decision object, a count and each child by index, then runs the children in order. After each
 * child, the decision turns the child's tag and status into a pointer that says whether to collect
 * its results, skip them or stop. Each child yields a report node holding its timing, pointer,
 * messages and the child's own report nodes, so the report forms a tree, and children that
 * actually ran are kept in executedExecutors.
 */
package kd.wtc.wtes.business.core.chain;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtes.business.core.TieMessage;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.core.scheme.TiePhaseIdentity;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.util.TieCalReportUtil;
import kd.wtc.wtes.common.constants.CalcReportConstants;
import kd.wtc.wtes.common.enums.AccountStageTypeEnum;
import kd.wtc.wtes.common.lang.WtesException;

/**
 * description: 组合计算执行器抽象类
 *
 */
public abstract class AbstractTieExecutorsExecutor<T extends ITieDataNode<T>> extends AbstractTieExecutor<T> {

    /**
     * 一次执行时, 循环中已执行过了的计算执行器
     */
    private final List<TieExecutor<T>> executedExecutors = new LinkedList<>();

    @Override
    protected final void doExecute() {
        final TieStatusDecision decision = this.makeDecision();
        // Read once before the loop, so the child count is fixed for the whole run.
        final int executorSize = getExecutorSize();
        List<ReportNode> reportNodeList = new ArrayList<>(executorSize);
        for (int i = 0; i < executorSize; i++) {
            // Taken before the child is created, so the step's elapsed time includes construction,
            // execution and the decision.
            long startTime = System.currentTimeMillis();
            final TieExecutor<T> executor = makeExecutor(i);
            // 遇到期间汇总1100-S阶段时不再执行，跳出循环
            if (executor instanceof TiePhaseExecutor) {
                TiePhaseIdentity identity = ((TiePhaseExecutor<T>) executor).getPhaseIdentity();
                if (null != identity && AccountStageTypeEnum.PRRIOD_SUM_1100_S.getPhaseCode().equals(identity.getNumber())) {
                    // The 1100-S phase and all later children are not run, recorded or reported;
                    // execution continues after the loop as if every child had finished.
                    break;
                }
            }
            this.executedExecutors.add(executor);
            executor.execute();
            // The decision sees only the child's tag and final status, and the pointer it returns
            // also becomes the step's result label.
            final TiePointer pointer = decision.decide(executor.getExecutorTag(), executor.getResultStatus());
            ReportNode stepNode = generalStepReportNode(executor, startTime, pointer);
            reportNodeList.add(stepNode);
            switch (pointer) {
                // 收集结果后执行下一步
                case NEXT:
                    // Only NEXT merges the child's nodes into this executor's results; CONTINUE
                    // moves on without them.
                    addResultDataNodes(executor.getResultDataNodes());
                    break;
                // 继续执行下一步
                case CONTINUE:
                    break;
                // 跳出
                case BREAK:
                    // Stops without setting a status, so confirmResult still decides: SUCCESS if
                    // earlier NEXT children contributed nodes, otherwise EXCLUSION.
                    setReportNodeList(reportNodeList);
                    return;
                // 终止
                case TERMINATE:
                    // Forces EXCLUSION even when earlier children contributed nodes.
                    setResultStatus(TieStatus.EXCLUSION);
                    setReportNodeList(reportNodeList);
                    return;
                // error-直接返回
                case ERROR:
                    // ERROR is set explicitly, so confirmResult keeps it. The localized warning is
                    // added only when this executor is a chain, because only a chain supplies the
                    // date the message needs.
                    setResultStatus(TieStatus.ERROR);
                    if (this instanceof TieChainExecutor) {
                        LocalDate chainDate = ((TieChainExecutor<T>) this).getChainDate();
                        String msg = TieChainKDStrings.TIE_DECISION_DECIDE_ERR
                                .loadKDString(chainDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")), executor.getExecutorName(), executor.getResultStatus());
                        tieMessages.add(new TieMessageStd(TieMsgLevel.WARNING, msg));
                    }
                    setReportNodeList(reportNodeList);
                    return;
                // 不支持的指针类型
                default:
                    throw new WtesException("Unsupported TiePointer: " + pointer);
            }
        }
        // Reached after all children have run or after the 1100-S break. For example, three
        // children decided NEXT, CONTINUE, NEXT leave three report nodes plus the results of the
        // first and third.
        setReportNodeList(reportNodeList);
    }

    private ReportNode generalStepReportNode(TieExecutor<T> executor, long startTime, TiePointer pointer) {
        ReportNode stepNode = TieCalReportUtil.newReportNode(generalNodeNameByExecutor(executor));
        stepNode.setStartTime(startTime);
        stepNode.setEndTime(System.currentTimeMillis());
        // 步骤状态label
        stepNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.CALCULATE_STEP_RESULT, pointer));
        // 计算耗时毫秒数label
        stepNode.appendLabel(TieCalReportUtil.generalElapsedLabel(stepNode.getElapsedMilliSecond()));
        // 步骤节点label
        if (TieCalReportUtil.isDebug()) {
            stepNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.CALCULATE_STEP_DATA_NODE, JSON.toJSONString(executor.getResultDataNodes())));
        }
        if (WTCCollections.isNotEmpty(executor.getTieMessages())) {
            // Messages are joined as "[LEVEL] text" separated by ";"; for example, two warnings a
            // and b give "[WARNING] a;[WARNING] b".
            String tieMsg = executor.getTieMessages().stream().map(msg -> "[" + msg.getMsgLevel() + "] " + msg.getMsg()).collect(Collectors.joining(";"));
            stepNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.TIE_MESSAGE, tieMsg));
        }
        // 直接挂子节点
        if (null != executor.getReportNodeList()) {
            // The child's own report nodes become children of this step, nesting chain, phase and
            // step nodes.
            for (ReportNode reportNode : executor.getReportNodeList()) {
                stepNode.appendChildren(reportNode);
            }
        }
        return stepNode;
    }

    private String generalNodeNameByExecutor(TieExecutor<T> executor) {
        StringBuilder sb = new StringBuilder();
        // Types are checked in the order phase, step, chain; for example, a phase named P yields
        // the CALCULATE_PHASE constant followed by [P].
        if (executor instanceof TiePhaseExecutor) {
            sb.append(CalcReportConstants.CALCULATE_PHASE);
        } else if (executor instanceof TieStepExecutor) {
            sb.append(CalcReportConstants.CALCULATE_STEP);
        } else if (executor instanceof TieChainExecutor) {
            sb.append(CalcReportConstants.CALCULATE_CHAIN);
        } else {
            sb.append(CalcReportConstants.CALCULATE_UNKOWN);
        }
        sb.append('[');
        sb.append(executor.getExecutorName());
        sb.append(']');

        return sb.toString();
    }

    /**
     * 为序号为executorIndex创建一个{@link TieExecutor}, 由子类提供第i个TieExecutor的实现
     *
     * @param executorIndex 执行器序号
     * @return {@link TieExecutor}
     */
    protected abstract TieExecutor<T> makeExecutor(int executorIndex);

    /**
     * 创建状态指针的决策者
     *
     * @return 决策者
     */
    protected abstract TieStatusDecision makeDecision();

    /**
     * 子类需实现, 获取需要执行{@link TieExecutor}的个数
     *
     * @return 个数
     */
    protected abstract int getExecutorSize();

    protected List<? extends TieExecutor<T>> getExecutedExecutors() {
        // Returns the live list; the wildcard lets subclasses expose it with a narrower element
        // type.
        return this.executedExecutors;
    }

}
