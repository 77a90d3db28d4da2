package kd.wtc.wtes.business.core.chain;

import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.StepDataResult;
import kd.wtc.wtes.business.core.scheme.TieStepConfig;
import kd.wtc.wtes.business.core.scheme.TieStepIdentity;

/**
 * 阶段步骤执行器
 * 此步骤执行器，对应单个规则或一批统一规则,
 *
 */
public interface TieStepExecutor<T extends ITieDataNode<T>> extends TieExecutor<T> {

    /**
     * 设置父阶段执行器
     *
     * @param phaseExecutor
     */
    void setPhaseExecutor(TiePhaseExecutor<T> phaseExecutor);

    /**
     * 设置步骤配置
     *
     * @param stepConfig
     */
    void setStepConfig(TieStepConfig stepConfig);

    /**
     * 获取步骤标识
     *
     * @return
     */
    TieStepIdentity getStepIdentity();

    /**
     * 获取父阶段执行器
     *
     * @return
     */
    TiePhaseExecutor<T> getPhaseExecutor();

    /**
     * 获取步骤结果
     *
     * @return
     */
    StepDataResult<T> getStepDataResult();
}
