package kd.wtc.wtes.business.core.chain;

import kd.wtc.wtes.business.core.datanode.ITieDataNode;

/**
 * 步骤过滤器：挑出评估器要处理的数据节点
 */
public interface TieFilter<T extends ITieDataNode<T>> {

    /**
     * @param context 计算上下文
     * @return 过滤出的节点
     * @throws TieExecutionException 计算异常
     */
    TieDataResult<T> filter(TieContext<T> context) throws TieExecutionException;
}
