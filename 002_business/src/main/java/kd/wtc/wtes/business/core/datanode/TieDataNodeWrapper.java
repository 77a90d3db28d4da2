package kd.wtc.wtes.business.core.datanode;

import java.util.List;

/**
 * 数据节点包装器：在节点核心与具体的数据节点类型之间转换
 *
 * @param <T> 数据节点类型
 */
public interface TieDataNodeWrapper<T extends ITieDataNode<T>> {

    /**
     * 把节点核心包装成数据节点，顺序不变
     */
    List<T> wrap(List<TieDataNodeCore<T>> dataNodeCores);

    /**
     * 取出数据节点的核心，顺序不变
     */
    List<TieDataNodeCore<T>> unwrap(List<T> dataNodes);
}
