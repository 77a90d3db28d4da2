package kd.wtc.wtes.business.core.datanode;

import java.util.List;

/**
 * 可追溯来源的数据：能给出它由哪些数据节点计算而来
 *
 * @param <T> 数据节点类型
 */
public interface ITieTraceable<T> {

    /**
     * @return 父节点（来源节点），没有时为空列表
     */
    List<T> parentDataNodes();
}
