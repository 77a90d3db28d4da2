/*
 * Both default checks compare getState with a single finished state by identity, so every other
 * state, TERMINATED included, makes both return false.
 */
package kd.wtc.wtes.business.core;

/**
 * 有运行状态的对象
 */
public interface TieStateful {

    /**
     * @return 当前状态
     */
    TieState getState();

    /**
     * @return 已成功结束为true
     */
    default boolean isSuccess() {
        return getState() == TieState.SUCCESS;
    }

    /**
     * @return 已出错结束为true
     */
    default boolean isError() {
        return getState() == TieState.ERROR;
    }
}
