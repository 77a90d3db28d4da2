/*
 * Describes what one chain produced, as phase results that contain step results that contain data
 * nodes, together with identifying fields. The default queries walk getPhaseDataResults in order.
 * Each one returns a new, mutable list and returns an empty list instead of failing when any level
 * is null.
 */
package kd.wtc.wtes.business.core.datanode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.scheme.TieSchemeIdentity;

/**
 * 数据包：一个考勤人一天（一条计算链）的计算结果
 */
public interface DataPackage<T extends ITieDataNode<T>> {

    /**
     * @return 计算链收集的所有数据节点
     */
    List<T> getAllDataNodes();

    /**
     * @return 已执行阶段的结果，按执行顺序
     */
    List<PhaseDataResult<T>> getPhaseDataResults();

    /**
     * @return 核算版本号
     */
    String getVersion();

    /**
     * @return 考勤人ID
     */
    long getAttPersonId();

    /**
     * @return 计算日期
     */
    LocalDate getChainDate();

    /**
     * @return 计算链结果状态
     */
    TieStatus getResultStatus();

    /**
     * @return 计算方案标识
     */
    TieSchemeIdentity getTieSchemeIdentity();

    /**
     * 编号为phaseNumber的阶段之前的阶段结果；没有该阶段时为全部阶段结果
     *
     * @param phaseNumber 阶段编号
     * @return 阶段结果，按执行顺序
     */
    default List<PhaseDataResult<T>> getPhaseResultsBeforePhase(String phaseNumber) {
        List<PhaseDataResult<T>> result = new ArrayList<>();
        List<PhaseDataResult<T>> phaseDataResults = getPhaseDataResults();
        if (phaseDataResults == null) {
            return result;
        }
        for (PhaseDataResult<T> phaseDataResult : phaseDataResults) {
            // The walk stops at the first phase whose number matches. With phases P1, P2, P3 and
            // phaseNumber P2 the result is [P1]; with P1 it is empty.
            if (Objects.equals(phaseNumber, phaseDataResult.getNumber())) {
                break;
            }
            result.add(phaseDataResult);
        }
        return result;
    }

    /**
     * 编号为phaseNumber的阶段中编号为stepNumber的步骤产生的数据节点，按执行顺序；没有时为空列表
     *
     * @param phaseNumber 阶段编号
     * @param stepNumber  步骤编号
     * @return 数据节点
     */
    default List<T> getDataNodesByStepNumber(String phaseNumber, String stepNumber) {
        List<T> result = new ArrayList<>();
        List<PhaseDataResult<T>> phaseDataResults = getPhaseDataResults();
        if (phaseDataResults == null) {
            return result;
        }
        for (PhaseDataResult<T> phaseDataResult : phaseDataResults) {
            // Every phase with a matching number is searched, so a phase that ran more than once
            // adds nodes from each run, in order.
            if (!Objects.equals(phaseNumber, phaseDataResult.getNumber()) || phaseDataResult.getStepDataResults() == null) {
                continue;
            }
            for (StepDataResult<T> stepDataResult : phaseDataResult.getStepDataResults()) {
                // Steps whose node list is null are skipped, not treated as an error.
                if (Objects.equals(stepNumber, stepDataResult.getNumber()) && stepDataResult.getDataNodes() != null) {
                    result.addAll(stepDataResult.getDataNodes());
                }
            }
        }
        return result;
    }
}
