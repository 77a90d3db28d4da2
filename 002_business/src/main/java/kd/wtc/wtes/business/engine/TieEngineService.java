package kd.wtc.wtes.business.engine;

import kd.wtc.wtes.business.std.TieRequestStd;

/**
 * 考勤核算引擎服务
 */
public interface TieEngineService {

    /**
     * 提交核算请求，在引擎线程池中异步计算
     *
     * @param request 核算请求
     */
    void submitTieRequest(TieRequestStd request);

    /**
     * 提交核算请求，在当前线程中同步计算，计算完成后返回
     *
     * @param request 核算请求
     */
    void submitSyncTieRequest(TieRequestStd request);
}
