/*
 * Adapts the engine's generic evaluator to the standard node types. Both evaluate defaults wrap
 * the raw engine context in a new TieContextStd and pass it to the matching doEvaluate, so
 * implementers write only the two doEvaluate methods.
 */
package kd.wtc.wtes.business.std.chain;

import java.util.List;

import kd.wtc.wtes.business.core.chain.TieContext;
import kd.wtc.wtes.business.core.chain.TieEvaluator;
import kd.wtc.wtes.business.std.datanode.TieDataNode;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;

/**
 * 标准评估器：把引擎的上下文包成{@link TieContextStd}后交给doEvaluate
 */
public interface TieEvaluatorStd extends TieEvaluator<TieDataNodeStd, TieDataNode> {

    @Override
    default TieDataResultStd evaluate(TieContext<TieDataNodeStd> context) {
        return doEvaluate(new TieContextStd(context));
    }

    @Override
    default TieDataResultStd evaluate(TieContext<TieDataNodeStd> context, List<TieDataNodeStd> dataNodes) {
        // The filtered node list is passed through as it is; only the context is wrapped.
        return doEvaluate(new TieContextStd(context), dataNodes);
    }

    /**
     * 对整个上下文评估
     */
    TieDataResultStd doEvaluate(TieContextStd context);

    /**
     * 对过滤器挑出的节点评估
     */
    TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes);
}
