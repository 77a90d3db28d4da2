package kd.wtc.wtes.business.core;

/**
 * 核算引擎、核算线的运行状态.
 * <p>
 * 未结束状态按 NEW -> INIT -> RUNNING -> TERMINATING 前进；结束状态 SUCCESS、ERROR、TERMINATED
 * 可从任一未结束状态进入，进入后不再改变。
 */
public enum TieState {
    NEW,
    INIT,
    RUNNING,
    TERMINATING,
    SUCCESS,
    ERROR,
    TERMINATED;

    /**
     * 是否已结束
     */
    public boolean isDone() {
        return this == SUCCESS || this == ERROR || this == TERMINATED;
    }

    /**
     * 是否终止中
     */
    public boolean isTerminating() {
        return this == TERMINATING;
    }

    /**
     * 本状态能否接在state之后：结束状态之后不能再变；结束状态可接在任一未结束状态之后；
     * 未结束状态只能向前推进。
     *
     * @param state 当前状态
     * @return 能接在其后为true
     */
    public boolean isAfter(TieState state) {
        if (state == null) {
            return true;
        }
        if (state.isDone()) {
            return false;
        }
        if (this.isDone()) {
            return true;
        }
        return this.ordinal() > state.ordinal();
    }
}
