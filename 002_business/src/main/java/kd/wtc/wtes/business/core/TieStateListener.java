package kd.wtc.wtes.business.core;

/**
 * 状态变化监听者
 */
public interface TieStateListener {

    /**
     * 状态改变事件
     *
     * @param oldState 旧状态
     * @param newState 新状态
     */
    void stateChanged(TieState oldState, TieState newState);
}
