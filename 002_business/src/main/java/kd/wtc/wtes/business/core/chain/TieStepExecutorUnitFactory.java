package kd.wtc.wtes.business.core.chain;

import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.ITieTraceable;

/**
 * 产生单元的工厂接口
 *
 */
public interface TieStepExecutorUnitFactory<T extends ITieDataNode<T>> {
    /**
     * 创建过滤器
     *
     * @param filterName
     * @param filterType
     * @return
     */
    TieFilter<T> createFilter(String filterName, String filterType);

    /**
     * 创建评估器
     *
     * @param evaluatorName
     * @param evaluatorType
     * @return
     */
    TieEvaluator<T, ? extends ITieTraceable<T>> createEvaluator(String evaluatorName, String evaluatorType);
}
