package kd.wtc.wtes.business.core.chain;

import java.util.List;

import kd.wtc.wtes.business.core.TieMessage;

/**
 * 过滤器、评估器的结果：数据节点与可选的消息
 *
 * @param <T> 结果节点类型
 */
public interface TieDataResult<T> {

    /**
     * @return 结果节点，无结果时为空或null
     */
    List<T> getDataNodes();

    /**
     * @return 消息，没有时为null
     */
    TieMessage getMessage();

    /**
     * @return 有消息为true
     */
    default boolean hasMessage() {
        return getMessage() != null;
    }
}
