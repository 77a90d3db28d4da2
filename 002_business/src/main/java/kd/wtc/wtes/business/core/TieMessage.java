package kd.wtc.wtes.business.core;

/**
 * 计算消息：级别与内容
 */
public interface TieMessage {

    /**
     * @return 消息级别
     */
    TieMsgLevel getMsgLevel();

    /**
     * @return 消息内容
     */
    String getMsg();
}
