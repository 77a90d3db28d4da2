/*
 * Immutable pair of a message level and text that implements the engine's message contract;
 * toString joins the level and the text with a colon.
 */
package kd.wtc.wtes.business.std;

import kd.wtc.wtes.business.core.TieMessage;
import kd.wtc.wtes.business.core.TieMsgLevel;

/**
 * 标准计算消息：级别与内容
 */
public class TieMessageStd implements TieMessage {

    private final TieMsgLevel msgLevel;

    private final String msg;

    public TieMessageStd(TieMsgLevel msgLevel, String msg) {
        this.msgLevel = msgLevel;
        this.msg = msg;
    }

    @Override
    public TieMsgLevel getMsgLevel() {
        return msgLevel;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return msgLevel + ":" + msg;
    }
}
