/*
 * Factory the engine uses to obtain routers; each create call returns a new AttRecordRouter, so no
 * router state is shared between calls.
 */
package kd.wtc.wtes.business.drouter;

import kd.wtc.wtes.business.core.drouter.DataPackageRouterFactory;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.drouter.DataPackageRouterStd;

/**
 * <p>考勤记录数据包的工厂</p>
 */
public class TieDataPackageRouterFactoryStd implements DataPackageRouterFactory<TieDataNodeStd> {
    @Override
    public DataPackageRouterStd create() {
        return new AttRecordRouter();
    }
}
