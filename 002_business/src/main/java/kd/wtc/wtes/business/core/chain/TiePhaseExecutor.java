package kd.wtc.wtes.business.core.chain;

import java.util.List;

import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.core.scheme.TiePhaseConfig;
import kd.wtc.wtes.business.core.scheme.TiePhaseIdentity;

/**
 * description: 阶段计算执行器
 */
public interface TiePhaseExecutor<T extends ITieDataNode<T>> extends TieExecutor<T> {

    /**
     * 获取已执行过的Executor, 一般在结束时获取
     *
     * @return 列表
     */
    List<TieStepExecutor<T>> getExecutedExecutors();

    /**
     * 设置阶段计算所归属的链执行器
     *
     * @param chainExecutor 链执行器
     */
    void setChainExecutor(TieChainExecutor<T> chainExecutor);

    /**
     * 获取阶段计算所归属的链执行器
     *
     * @return 链执行器
     */
    TieChainExecutor<T> getChainExecutor();

    /**
     * 设置本阶段的配置信息
     *
     * @param phaseConfig 阶段配置信息{@link TiePhaseConfig}
     */
    void setPhaseConfig(TiePhaseConfig phaseConfig);

    /**
     * 获取本阶段的标识信息
     *
     * @return 本阶段的标识信息{@link TiePhaseIdentity}
     */
    TiePhaseIdentity getPhaseIdentity();

    /**
     * 设置本阶段的标识信息
     */
    void setPhaseIdentity(TiePhaseIdentity phaseIdentity);

    /**
     * 获取计算的阶段数据节点结果对象
     * @return 当前阶段的数据节点集合
     */
    PhaseDataResult<T> getPhaseDataResult();
}
