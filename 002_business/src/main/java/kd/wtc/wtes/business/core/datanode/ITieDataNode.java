package kd.wtc.wtes.business.core.datanode;

import kd.wtc.wtes.business.core.scheme.TieStepIdentity;

/**
 * 计算数据节点：某一步骤产生的一份数据，连同其ID、来源步骤和在节点树中的位置
 *
 * @param <T> 数据节点自身类型
 */
public interface ITieDataNode<T extends ITieDataNode<T>> extends ITieTraceable<T> {

    /**
     * @return 节点ID
     */
    long getId();

    /**
     * @return 产生本节点的步骤
     */
    TieStepIdentity getStepIdentity();

    /**
     * @return 在所属阶段内没有子节点为true
     */
    boolean isLeafInPhase();

    /**
     * @return 没有任何子节点为true
     */
    boolean isLeaf();
}
