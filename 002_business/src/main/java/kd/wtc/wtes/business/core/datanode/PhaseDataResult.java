/*
 * Describes one phase's ordered step results. Its default method collects the nodes that stayed
 * leaves within the phase.
 */
package kd.wtc.wtes.business.core.datanode;

import java.util.ArrayList;
import java.util.List;

import kd.wtc.wtes.business.core.TieStatus;

/**
 * 一个阶段的计算结果：按执行顺序的各步骤结果
 */
public interface PhaseDataResult<T extends ITieDataNode<T>> {

    /**
     * @return 已执行步骤的结果，按执行顺序
     */
    List<StepDataResult<T>> getStepDataResults();

    /**
     * @return 阶段编号
     */
    String getNumber();

    /**
     * @return 阶段名称
     */
    String getName();

    /**
     * @return 阶段结果状态
     */
    TieStatus getResultStatus();

    /**
     * @return 本阶段产生的、在本阶段内没有子节点的数据节点，按产生顺序
     */
    default List<T> getPhaseLeafDataNodes() {
        List<T> leafDataNodes = new ArrayList<>();
        List<StepDataResult<T>> stepDataResults = getStepDataResults();
        if (stepDataResults == null) {
            return leafDataNodes;
        }
        for (StepDataResult<T> stepDataResult : stepDataResults) {
            List<T> dataNodes = stepDataResult.getDataNodes();
            // A step with a null node list adds nothing, and the remaining steps are still
            // scanned.
            if (dataNodes == null) {
                continue;
            }
            for (T dataNode : dataNodes) {
                // The flag belongs to the node, so the result depends on the step executor having
                // cleared leafInPhase on nodes that gained children in this phase.
                if (dataNode.isLeafInPhase()) {
                    leafDataNodes.add(dataNode);
                }
            }
        }
        return leafDataNodes;
    }
}
