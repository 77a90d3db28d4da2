/*
 * Fills the map-backed parameter store with the application parameters that the platform's system
 * parameter service returns from loadAppParameterFromCache.
 */
package kd.wtc.wtes.business.support;

import kd.bos.entity.param.AppParam;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

/**
 * <h1> 基于 BOS 服务框架的 应用级参数 </h1>
 */
class TieAppParamBos extends TieAppParam {

    @Override
    protected void load(AppParam appParam) {
        loadParams(SystemParamServiceHelper.loadAppParameterFromCache(appParam));
    }

}
