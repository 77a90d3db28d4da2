package kd.wtc.wtes.business.core.chain;

import java.util.List;

import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.ITieTraceable;

/**
 * 步骤评估器：产生新的数据（新节点的载荷）
 *
 * @param <T> 数据节点类型
 * @param <R> 结果数据类型
 */
public interface TieEvaluator<T extends ITieDataNode<T>, R extends ITieTraceable<T>> {

    /**
     * 对整个上下文评估
     *
     * @param context 计算上下文
     * @return 评估结果
     * @throws TieExecutionException 计算异常
     */
    TieDataResult<R> evaluate(TieContext<T> context) throws TieExecutionException;

    /**
     * 对过滤器挑出的节点评估
     *
     * @param context   计算上下文
     * @param dataNodes 过滤出的节点
     * @return 评估结果
     * @throws TieExecutionException 计算异常
     */
    TieDataResult<R> evaluate(TieContext<T> context, List<T> dataNodes) throws TieExecutionException;
}
