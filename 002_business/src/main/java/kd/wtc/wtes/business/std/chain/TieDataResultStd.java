/*
 * Result of a standard evaluator, holding the produced data nodes and an optional message. The
 * constructor is private, so results come only from success, which carries nodes and no message,
 * or from exclusion, which carries a message and no nodes. Both factories keep the node list
 * non-null.
 */
package kd.wtc.wtes.business.std.chain;

import java.util.Collections;
import java.util.List;

import kd.wtc.wtes.business.core.TieMessage;
import kd.wtc.wtes.business.core.chain.TieDataResult;
import kd.wtc.wtes.business.std.datanode.TieDataNode;

/**
 * 标准评估器的结果：新产生的数据，以及可选的消息
 */
public class TieDataResultStd implements TieDataResult<TieDataNode> {

    private final List<TieDataNode> dataNodes;

    private final TieMessage message;

    private TieDataResultStd(List<TieDataNode> dataNodes, TieMessage message) {
        this.dataNodes = dataNodes;
        this.message = message;
    }

    /**
     * 评估成功，产出这些数据（可为空列表），没有消息
     */
    @SuppressWarnings("unchecked")
    public static TieDataResultStd success(List<? extends TieDataNode> dataNodes) {
        // A null list becomes an empty list. The unchecked cast lets a list of a subtype, such as
        // TimeBucket, be stored as the same reference without copying.
        return new TieDataResultStd(
                dataNodes == null ? Collections.emptyList() : (List<TieDataNode>) dataNodes, null);
    }

    /**
     * 排除：不产出数据，只带一条说明原因的消息
     */
    public static TieDataResultStd exclusion(TieMessage message) {
        return new TieDataResultStd(Collections.emptyList(), message);
    }

    @Override
    public List<TieDataNode> getDataNodes() {
        return dataNodes;
    }

    @Override
    public TieMessage getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Prints only the node count, not the nodes themselves, which keeps log lines short.
        return "TieDataResultStd{" + "dataNodes=" + dataNodes.size() + ", message=" + message + '}';
    }
}
