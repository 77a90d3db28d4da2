/*
 * Immutable value holder that pairs an executor tag and a result status with the pointer to follow
 * next. All three fields are set once in the constructor and only read through the getters, and
 * toString prints them for logging.
 */
package kd.wtc.wtes.business.core.scheme;

import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.chain.TiePointer;

/**
 * 决策配置：标识为executorTag的执行器以resultStatus结束时，按pointer继续
 */
public class DecisionConfig {

    /**
     * Neither the tag nor the status is checked for null, so a null value is stored exactly as it
     * was passed in.
     */
    private final String executorTag;
    private final TieStatus resultStatus;
    private final TiePointer pointer;

    public DecisionConfig(String executorTag, TieStatus resultStatus, TiePointer pointer) {
        this.executorTag = executorTag;
        this.resultStatus = resultStatus;
        this.pointer = pointer;
    }

    public String getExecutorTag() {
        return executorTag;
    }

    public TieStatus getResultStatus() {
        return resultStatus;
    }

    public TiePointer getPointer() {
        return pointer;
    }

    @Override
    public String toString() {
        return "DecisionConfig{" +
                "executorTag=" + executorTag +
                ", resultStatus=" + resultStatus +
                ", pointer=" + pointer +
                '}';
    }
}
