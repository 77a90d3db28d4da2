package kd.wtc.wtes.business.core.datanode;

import java.util.List;

import kd.wtc.wtes.business.core.TieStatus;

/**
 * 一个步骤的计算结果
 */
public interface StepDataResult<T extends ITieDataNode<T>> {

    /**
     * @return 步骤产生的数据节点
     */
    List<T> getDataNodes();

    /**
     * @return 步骤ID
     */
    long getId();

    /**
     * @return 步骤编号
     */
    String getNumber();

    /**
     * @return 步骤名称
     */
    String getName();

    /**
     * @return 步骤结果状态
     */
    TieStatus getResultStatus();
}
