/*
 * Both methods hand the request unchanged to TieEngineServiceSupport with
 * TieEngineConfigs.DEFAULT, using submit for the asynchronous path and submitSync for the
 * synchronous one.
 */
package kd.wtc.wtes.business.engine;

import kd.wtc.wtes.business.std.TieRequestStd;

/**
 * 考勤核算引擎服务的实现，使用默认的引擎配置
 */
public class TieEngineServiceImpl implements TieEngineService {

    @Override
    public void submitTieRequest(TieRequestStd request) {
        TieEngineServiceSupport.submit(TieEngineConfigs.DEFAULT, request);
    }

    @Override
    public void submitSyncTieRequest(TieRequestStd request) {
        TieEngineServiceSupport.submitSync(TieEngineConfigs.DEFAULT, request);
    }
}
