package kd.wtc.wtes.business.core.drouter;

import kd.wtc.wtes.business.core.datanode.ITieDataNode;

/**
 * 数据包路由工厂
 */
public interface DataPackageRouterFactory<T extends ITieDataNode<T>> {

    /**
     * @return 新的数据包路由
     */
    DataPackageRouter<T> create();
}
