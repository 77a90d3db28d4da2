package kd.wtc.wtes.business.core.engine;

/**
 * 核算引擎结束（非终止中）时的回调
 */
@FunctionalInterface
public interface TieEngineCompletedCallback {

    /**
     * @param callbackEvent 回调事件
     */
    void completedCallback(TieEngineCallbackEvent callbackEvent);
}
