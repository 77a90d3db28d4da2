/*
 * Narrows the generic data package router to the standard engine. The generic request setter is
 * routed to a standard one, and packages are committed as standard packages.
 */
package kd.wtc.wtes.business.std.drouter;

import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.drouter.DataPackageRouter;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.business.std.datanode.DataPackageStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;

/**
 * 标准数据包路由：请求为{@link TieRequestStd}，数据包为{@link DataPackageStd}
 */
public interface DataPackageRouterStd extends DataPackageRouter<TieDataNodeStd> {

    /**
     * 标准引擎的请求都是TieRequestStd，其他类型的请求会抛出ClassCastException
     */
    @Override
    default void setTieRequest(TieRequest tieRequest) {
        setTieRequestStd((TieRequestStd) tieRequest);
    }

    /**
     * Implementations must provide this setter; the generic setTieRequest reaches it only after
     * the cast.
     */
    void setTieRequestStd(TieRequestStd tieRequestStd);

    /**
     * 提交一个标准数据包
     */
    void commitStd(DataPackageStd dataPackage);
}
