/*
 * Turns vacation item values produced by an earlier step into values of each matched rule's result
 * item. Each incoming node carries the VaRulePackage it matched. Nodes whose item spec equals the
 * rule's rounding item or vacation item, resolved at the chain date, are selected, and rounding
 * wins per rule. Each selected node is copied into a new AttItemValue with the same value, day and
 * seconds but the result item's spec, linked back to its source node. Nodes matching neither item
 * are dropped.
 */
package kd.wtc.wtes.business.executor.rlva;

import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.EvaluationRuleModel;
import kd.wtc.wtes.business.model.rlva.VaRulePackage;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.AttItemValueStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.util.CollectionUtils;

public class VaDeductEvaluator implements TieEvaluatorStd {
    private static final Log log = LogFactory.getLog(VaDeductEvaluator.class);
    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        log.info("进入休假抵扣计算逻辑{}", context.getRawTimeBuckets().size());
        if(VaCalHelper.checkEmpty(context)){
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.INFO, ResManager.loadKDString("没有休假相关的时间对", "VaDeductEvaluator_0", "wtc-wtes-business", new Object[0])));
        }
        // The single-argument entry takes the data nodes of the previous executor as input, not
        // the raw time buckets.
        return doEvaluate(context,context.getDataNodesOfPrevStepExecutor());
    }

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {
        if (CollectionUtils.isEmpty(dataNodes)) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.INFO, ResManager.loadKDString("没有休假相关的时间对", "VaDeductEvaluator_0", "wtc-wtes-business", new Object[0])));
        }
        // Every node is cast to AttItemValueStd, so a node of another type fails here.
        List<AttItemValueStd> attStd = dataNodes.stream().map(AttItemValueStd.class::cast).collect(Collectors.toList());
        List<AttItemValue> result = new LinkedList<>();
        LocalDate chainDate = context.getChainDate();

        // Keeps nodes whose item spec equals the spec of the rule's rounding item at the chain
        // date.
        List<AttItemValueStd> roundPrev = attStd.stream().filter(attStdNode -> {
            VaRulePackage vaRulePackage = attStdNode.getMatchedRule(VaRulePackage.class);
            return Objects.equals(ContextUtil.getAttItemSpecData(context).getByBidAndDate(vaRulePackage.getRoundRuleItem(), chainDate), attStdNode.getAttItemInstance().getAttItemSpec());
        }).collect(Collectors.toList());
        // Same test against the rule's vacation item; a node can appear in both lists only if the
        // two items resolve to the same spec.
        List<AttItemValueStd> paramPrev = attStd.stream().filter(attStdNode -> {
            VaRulePackage vaRulePackage = attStdNode.getMatchedRule(VaRulePackage.class);
            return Objects.equals(ContextUtil.getAttItemSpecData(context).getByBidAndDate(vaRulePackage.getVaItem(), chainDate), attStdNode.getAttItemInstance().getAttItemSpec());
        }).collect(Collectors.toList());

        // Rounded values take precedence per rule. If any node of a rule carries a rounding item,
        // only those nodes are converted and that rule's plain vacation item nodes are left out.
        Set<?> roundRuleIds = roundPrev.stream().map(n -> n.getMatchedRule(VaRulePackage.class).getId()).collect(Collectors.toSet());
        // Example: rule A has one rounding node and one vacation node, and rule B has only a
        // vacation node. The list becomes A's rounding node followed by B's vacation node.
        List<AttItemValueStd> dropResultStdList = new LinkedList<>(roundPrev);
        paramPrev.stream().filter(n -> !roundRuleIds.contains(n.getMatchedRule(VaRulePackage.class).getId())).forEach(dropResultStdList::add);
        for (AttItemValueStd std : dropResultStdList) {
            AttItemValue value = std.unwrapAndCopy();
            // The new value keeps the amount, day and seconds of the copy but takes the spec of
            // the rule's result item. It records the rule id with "wtp_varule" as its evaluation
            // rule and points to the original node as its parent.
            AttItemValue attItemValue = AttItemValue.builder()
                    .attItemInstance(new AttItemInstance(ContextUtil.getAttItemSpecData(context).getByBidAndDate(value.getMatchedRule(VaRulePackage.class).getResultItem(), context.getChainDate()), value.getAttItemInstance().getItemValue(), value.getAttItemInstance().getDay(), value.getAttItemInstance().getSeconds())
                    ).evaluationRule(EvaluationRuleModel.of(value.getMatchedRule(VaRulePackage.class).getId(), "wtp_varule"))
                    .parentDataNodes(Collections.singletonList(std))
                    .build();
            result.add(attItemValue);
        }
        // Returns success even when no node matched, with an empty list.
        return TieDataResultStd.success(result);
    }
}
