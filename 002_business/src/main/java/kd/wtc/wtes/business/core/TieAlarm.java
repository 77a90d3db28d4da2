/*
 * Declares one message sink that takes a level and a text. Every default overload formats its
 * input into that text and calls the two-argument alarm, so an implementation only has to provide
 * that one method.
 */
package kd.wtc.wtes.business.core;

import kd.bos.exception.ErrorCode;
import kd.wtc.wtes.common.util.ErrorCodeUtils;

/**
 * 报警器：接收计算过程中的消息
 */
public interface TieAlarm {

    /**
     * 报警
     *
     * @param msgLevel 消息级别
     * @param msg      消息
     */
    void alarm(TieMsgLevel msgLevel, String msg);

    /**
     * 带错误号的报警，消息为"[错误号] 内容"
     */
    default void alarm(TieMsgLevel msgLevel, String errorNumber, String msg) {
        // For example, errorNumber "E1" with msg "late" is sent as "[E1] late".
        alarm(msgLevel, "[" + errorNumber + "] " + msg);
    }

    /**
     * 按错误码报警
     */
    default void alarm(TieMsgLevel msgLevel, ErrorCode errorCode) {
        // The code becomes the bracketed number and the message is resolved from the error code,
        // so this goes through the three-argument form first.
        alarm(msgLevel, errorCode.getCode(), ErrorCodeUtils.getMessage(errorCode));
    }

    /**
     * 报警一条计算消息
     */
    default void alarm(TieMessage message) {
        alarm(message.getMsgLevel(), message.getMsg());
    }
}
