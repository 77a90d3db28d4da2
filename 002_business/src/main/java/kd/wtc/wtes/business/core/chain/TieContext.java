/*
 * Gives filters and evaluators read access to the running chain: the request, the init parameters,
 * the current step's identity, the data nodes produced so far, and the variables of each scope.
 * The variable defaults pass straight through to getTieVariable. The node queries are built on
 * getAllDataNodes or getDataPackage, so their results depend on how much of the chain has been
 * recorded when they are called.
 */
package kd.wtc.wtes.business.core.chain;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.VScope;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.core.datanode.StepDataResult;
import kd.wtc.wtes.business.core.scheme.TieStepIdentity;
import kd.wtc.wtes.common.lang.WtesException;

/**
 * 步骤计算上下文：过滤器、评估器由它读取请求、初始化参数、已算出的数据节点和变量
 */
public interface TieContext<T extends ITieDataNode<T>> {

    /**
     * 当前考勤主体条目（人员+日期）
     */
    AttSubject.AttSubjectEntry getAttSubjectEntry();

    /**
     * 核算请求
     */
    TieRequest getRequest();

    /**
     * 到当前步骤为止的计算链数据包
     */
    DataPackage<T> getDataPackage();

    /**
     * 到当前步骤为止计算链的所有数据节点
     */
    List<T> getAllDataNodes();

    /**
     * 计算变量
     */
    TieVariable getTieVariable();

    /**
     * 引擎初始化参数
     */
    Map<String, Object> getInitParams();

    /**
     * 当前步骤标识
     */
    TieStepIdentity getTieStepIdentity();

    /**
     * 取初始化参数，不存在时为null
     */
    default Object getInitParam(String key) {
        return getInitParams().get(key);
    }

    /**
     * 取必须存在的初始化参数
     *
     * @throws WtesException 参数不存在
     * @throws ClassCastException 参数不是clazz类型
     */
    default <P> P getInitParamMust(String key, Class<P> clazz) {
        // A key that is mapped to null counts as absent here, just like a missing key.
        Object value = getInitParam(key);
        if (value == null) {
            throw new WtesException("init param [" + key + "] is required but absent");
        }
        // The key is checked first, so a missing key throws WtesException before any type check
        // runs.
        return clazz.cast(value);
    }

    default Object getVariable(String key, VScope scope) {
        return getTieVariable().getVariable(key, scope);
    }

    default void setVariable(String key, Object value, VScope scope) {
        getTieVariable().setVariable(key, value, scope);
    }

    default boolean containsVariable(String key, VScope scope) {
        return getTieVariable().containsVariable(key, scope);
    }

    /**
     * 编号为phaseNumber的阶段产生的数据节点，按产生顺序
     */
    default List<T> getDataNodesByPhaseNumber(String phaseNumber) {
        // This reads each node's own step identity, so it finds nodes from every run of a phase
        // with that number; a null phaseNumber matches only nodes whose phase number is null.
        return getAllDataNodes().stream()
                .filter(dataNode -> Objects.equals(phaseNumber, dataNode.getStepIdentity().getPhaseIdentity().getNumber()))
                .collect(Collectors.toList());
    }

    /**
     * 当前阶段已产生的数据节点
     */
    default List<T> getDataNodesInCurPhase() {
        return getDataNodesByPhaseNumber(getTieStepIdentity().getPhaseIdentity().getNumber());
    }

    /**
     * 当前阶段中上一个步骤执行器产生的数据节点；当前步骤是阶段的第一步时为空
     */
    default List<T> getDataNodesOfPrevStepExecutor() {
        TieStepIdentity stepIdentity = getTieStepIdentity();
        String phaseNumber = stepIdentity.getPhaseIdentity().getNumber();
        // The data package is the source here rather than getAllDataNodes, because the nodes must
        // be grouped by step.
        List<PhaseDataResult<T>> phaseDataResults = getDataPackage().getPhaseDataResults();
        if (phaseDataResults == null) {
            return Collections.emptyList();
        }
        // 当前阶段是最后一个同编号的阶段
        PhaseDataResult<T> curPhase = null;
        // The loop does not break, so when a phase number appears more than once the last run
        // wins.
        for (PhaseDataResult<T> phaseDataResult : phaseDataResults) {
            if (Objects.equals(phaseNumber, phaseDataResult.getNumber())) {
                curPhase = phaseDataResult;
            }
        }
        if (curPhase == null || curPhase.getStepDataResults() == null) {
            return Collections.emptyList();
        }
        // The current step is matched on both id and number. Steps before the match keep replacing
        // prevStep, so with recorded steps A, B, C and current step C the result is B's nodes. If
        // the current step has not been recorded yet, the loop runs to the end and returns the
        // nodes of the last recorded step.
        StepDataResult<T> prevStep = null;
        for (StepDataResult<T> stepDataResult : curPhase.getStepDataResults()) {
            if (stepDataResult.getId() == stepIdentity.getId()
                    && Objects.equals(stepDataResult.getNumber(), stepIdentity.getNumber())) {
                break;
            }
            prevStep = stepDataResult;
        }
        if (prevStep == null || prevStep.getDataNodes() == null) {
            return Collections.emptyList();
        }
        return prevStep.getDataNodes();
    }
}
