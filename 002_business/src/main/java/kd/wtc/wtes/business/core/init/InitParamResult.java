/*
 * Holds the outcome of one parameter initialization. The three factories set up the allowed
 * combinations: data only, data with a message, and message only. hasParams and hasMessage read
 * only whether each field is null.
 */
package kd.wtc.wtes.business.core.init;

import kd.wtc.wtes.business.core.TieMessage;

/**
 * 参数初始化结果：初始化出的参数和可选的消息
 */
public class InitParamResult {

    private final Object initData;
    private final TieMessage message;

    private InitParamResult(Object initData, TieMessage message) {
        this.initData = initData;
        this.message = message;
    }

    /**
     * 成功，没有消息
     */
    public static InitParamResult success(Object initData) {
        // Passing null data gives a result that hasParams reports as having no parameters, the
        // same as an exclusion without a message.
        return new InitParamResult(initData, null);
    }

    /**
     * 部分成功：有参数，也有消息
     */
    public static InitParamResult partial(Object initData, TieMessage message) {
        return new InitParamResult(initData, message);
    }

    /**
     * 排除：没有参数，只有消息
     */
    public static InitParamResult exclusion(TieMessage message) {
        // Exclusion is recognized by hasParams being false; the message passed in is stored as it
        // is, null included.
        return new InitParamResult(null, message);
    }

    public boolean hasParams() {
        return initData != null;
    }

    public Object getInitData() {
        return initData;
    }

    public boolean hasMessage() {
        return message != null;
    }

    public TieMessage getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The message is shown as level and text, not through its own toString.
        return "InitParamResult{" +
                "initData=" + initData +
                ", message=" + (message == null ? null : message.getMsgLevel() + ":" + message.getMsg()) +
                '}';
    }
}
