package kd.wtc.wtes.mservice.api;

import kd.wtc.wtbs.business.task.dispatch.WTCTaskDispatchRequest;
import kd.wtc.wtbs.business.task.executor.WTCTaskParam;

/**
 * 计算引擎服务：其他服务由此提交计算
 */
public interface ITieService {

    /**
     * 异步提交计算，提交后即返回
     */
    void submitTieEngine(WTCTaskDispatchRequest request);

    /**
     * 在调用线程中完成计算后返回
     */
    void syncSubmitTieEngine(WTCTaskParam taskParams);
}
