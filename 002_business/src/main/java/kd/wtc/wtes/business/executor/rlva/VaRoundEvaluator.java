/*
 * Applies leave round rules to leave time buckets and turns each rule group into attendance item
 * values for the chain. doEvaluate(context) excludes when VaCalHelper.checkEmpty reports nothing
 * to do and otherwise forwards the previous step's data nodes to doEvaluate(context, dataNodes).
 * That method reads the shift, the attendance file's leave package for the chain date, the round
 * wrappers and the item specs from the context, and calls dealRound only when a leave package
 * exists. dealRound groups buckets by their matched VaRulePackage and sums seconds per group. It
 * then emits a rounded item plus a difference item, or an unrounded item when no round wrapper is
 * configured.
 */
package kd.wtc.wtes.business.executor.rlva;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.enums.overwork.OverworkAttendanceEnum;
import kd.wtc.wtbs.common.model.evaluation.RoundWrapper;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.EvaluationRuleModel;
import kd.wtc.wtes.business.model.RawTimeBucket;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.VaAttPackage;
import kd.wtc.wtes.business.model.rlva.VaRulePackage;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.TieDataNode;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.business.util.RoundRuleService;
import kd.wtc.wtes.common.util.CollectionUtils;

public class VaRoundEvaluator implements TieEvaluatorStd {
    private static final Log log = LogFactory.getLog(VaRoundEvaluator.class);


    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        // Calls size() on the raw bucket list, so that list must be non-null when this step runs.
        log.info("进入休假舍入规则计算逻辑{}", context.getRawTimeBuckets().size());
        // 没有休假相关的时间对时直接返回排除结果
        if (VaCalHelper.checkEmpty(context)) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.INFO, ResManager.loadKDString("没有休假相关的时间对", "VaRoundEvaluator_0", "wtc-wtes-business", new Object[0])));
        }
        // 上一步骤产生的数据节点
        List<TieDataNodeStd> dataNodesOfPrevStepExecutor = context.getDataNodesOfPrevStepExecutor();
        // The evaluation uses the previous step's nodes rather than context.getRawTimeBuckets().
        return this.doEvaluate(context, dataNodesOfPrevStepExecutor);
    }


    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {
        // An empty node list gets the same INFO exclusion message as the case with no leave
        // buckets.
        if (CollectionUtils.isEmpty(dataNodes)) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.INFO, ResManager.loadKDString("没有休假相关的时间对", "VaRoundEvaluator_0", "wtc-wtes-business", new Object[0])));
        }
        LocalDate chainDate = context.getChainDate();
        long attPersonId = context.getAttPersonId();

        ShiftSpec shiftSpec = ContextUtil.getShiftSpec(context);

        AttFileModel attFileModel = ContextUtil.getCurrentAttFile(context);
        // The leave package is looked up for the chain date. When no package covers that date, the
        // step ends in the exclusion at the bottom, even if buckets exist.
        VaAttPackage attVaPackage = attFileModel.getAttVaPackage(chainDate);
        Map<Long, RoundWrapper> roundWrapperMap = ContextUtil.getRoundWrapperMap(context);
        AttItemSpecData attItemSpecData = ContextUtil.getAttItemSpecData(context);
        // Wraps the nodes as a RawTimeBucket; its getTimeBuckets() list is what dealRound groups.
        RawTimeBucket rawTimeBucket = RawTimeBucket.sorted(dataNodes);

        if (null != attVaPackage) {
            log.info("休假舍入规则计算逻辑,入参时间对{},核算人{},核算时间{}", rawTimeBucket.getTimeBuckets().toString(), attPersonId, chainDate);
            // 存在休假档案时执行舍入
            List<TieDataNode> timeBuckets = dealRound(chainDate, rawTimeBucket, roundWrapperMap, attItemSpecData, shiftSpec);
            log.info("休假舍入规则计算逻辑结束，返回时间对{},核算人{},核算时间{}", timeBuckets.toString(), attPersonId, chainDate);
            return TieDataResultStd.success(timeBuckets);
        }
        return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.INFO, ResManager.loadKDString("没有休假相关的时间对", "VaRoundEvaluator_0", "wtc-wtes-business", new Object[0])));
    }

    /**
     * 处理舍入的逻辑封装
     *
     * @return 处理结果
     */
    public List<TieDataNode> dealRound(LocalDate chainDate, RawTimeBucket rawTimeBucket, Map<Long, RoundWrapper> roundWrapperMap,
                                       AttItemSpecData attItemSpecData, ShiftSpec shiftSpec) {
        // Buckets with no matched VaRulePackage are dropped by the filter and produce no output.
        // groupingBy relies on VaRulePackage equality, and its default HashMap gives no fixed
        // group order, so the order of the returned nodes can vary between runs.
        log.info("舍入规则处理开始。。。。。");
        //返回的结果,舍入后的时间
        List<TieDataNode> result = Lists.newArrayListWithExpectedSize(16);
        //Map需要舍入时间对:舍入规则 -> 需要舍入时间对
        Map<VaRulePackage, List<TimeBucketStd>> ruleTimeBucket = rawTimeBucket.getTimeBuckets().stream()
                .filter(e -> null != e.getMatchedRule(VaRulePackage.class))
                .collect(Collectors.groupingBy(e -> e.getMatchedRule(VaRulePackage.class)));
        //数据重组后的结果
        log.info("舍入规则分组的时间对,时间对={}", JSON.toJSON(ruleTimeBucket));
        // Each group yields one or two AttItemValue nodes. Each node carries its own copy of the
        // group's buckets as parent nodes.
        for (Map.Entry<VaRulePackage, List<TimeBucketStd>> entry : ruleTimeBucket.entrySet()) {
            VaRulePackage vaRulePackage = entry.getKey();
            // The group's total is taken in seconds. For example, buckets of 1800 s and 2700 s
            // give sum = 4500.
            List<TimeBucketStd> byBillId = entry.getValue();
            //总时长
            BigDecimal sum = byBillId.stream().map(bu -> BigDecimal.valueOf(bu.getDurationOfSecond()))
                    .reduce(BigDecimal::add)
                    .orElse(BigDecimal.ZERO);
            log.info("需要舍入的秒值,秒={}", sum);
            if (null != vaRulePackage) {
                log.info("舍入规则存在配置进行处理,时间对={}，舍入规则id={}", JSON.toJSON(byBillId), vaRulePackage.getRoundRule());
                // Round wrappers are keyed by the package's round-rule id. A missing entry sends
                // the group to the unrounded branch below.
                RoundWrapper roundWrapper = roundWrapperMap.get(vaRulePackage.getRoundRule());
                if (null != roundWrapper) {
                    // The rounded item's spec comes from the package's round-rule item for the
                    // chain date. That spec, the sum and the shift spec go to
                    // RoundRuleService.roundValue.
                    AttItemSpec attItemSpec = attItemSpecData.getByBidAndDate(vaRulePackage.getRoundRuleItem(), chainDate);
                    // 舍入后的值
                    BigDecimal roundValue = RoundRuleService.roundValue(roundWrapper, sum, attItemSpec, shiftSpec);

                    log.info("已找到舍入规则,舍入值={}", roundValue);
                    //按舍入后的值创建项目实例
                    AttItemInstance newItemInstance = new AttItemInstance(attItemSpec, roundValue, shiftSpec.secondsToDays(roundValue.intValue()),
                            roundValue.intValue());
                    //设置舍入的规则
                    EvaluationRuleModel evaluationRule = EvaluationRuleModel.of(vaRulePackage.getRoundRule(), "wtbd_roundrule");
                    // The instance stores the rounded seconds as a BigDecimal and the day value
                    // from shiftSpec.secondsToDays(roundValue.intValue()), so any fraction of a
                    // second is truncated before conversion. The evaluation rule points at the
                    // round rule under "wtbd_roundrule".
                    AttItemValue attItemValue = AttItemValue.builder().parentDataNodes(new ArrayList<>(entry.getValue()))
                            .attItemInstance(newItemInstance).matchedRule(entry.getKey())
                            .evaluationRule(evaluationRule).build();
                    result.add(attItemValue);
                    // The difference is the original total minus the rounded value. For example,
                    // 4500 rounded to 3600 gives 900, and 4500 rounded up to 5400 gives -900, so
                    // the sign shows the direction of rounding.
                    BigDecimal roundedValue = sum.subtract(roundValue);
                    // With no difference, no second node is added. The continue also skips the
                    // closing log line at the end of this block.
                    if (roundedValue.compareTo(BigDecimal.ZERO) == 0) {
                        continue;
                    }
                    //舍入差值
                    AttItemSpec roundedAttItemSpec = attItemSpecData.getByBidAndDate(OverworkAttendanceEnum.VA_ROUNDED_DIFF.getBid(), chainDate);
                    //差值
                    AttItemInstance roundedItemInstance = new AttItemInstance(roundedAttItemSpec, roundedValue, shiftSpec.secondsToDays(roundedValue.intValue()), roundedValue.intValue());
                    // The difference node uses the VA_ROUNDED_DIFF item spec. It shares the
                    // parents, matched rule and round-rule evaluation rule of the rounded node, so
                    // both nodes trace back to the same buckets.
                    AttItemValue roundedCopy = AttItemValue.builder().parentDataNodes(new ArrayList<>(entry.getValue()))
                            .attItemInstance(roundedItemInstance).matchedRule(entry.getKey())
                            .evaluationRule(evaluationRule).build();
                    result.add(roundedCopy);

                } else {
                    //创建一个项目
                    AttItemSpec attItemSpec = attItemSpecData.getByBidAndDate(entry.getKey().getVaItem(), chainDate);
                    //找不到舍入规则对原来的时间对进行处理
                    log.info("找不到舍入规则直接返回原值,时间对={}", entry.getValue());
                    // Without a round wrapper, the total is recomputed as an int from the same
                    // buckets and reported unchanged under the package's leave item. The
                    // evaluation rule then references the package id under "wtp_varule" instead of
                    // a round rule.
                    int second = entry.getValue().stream().map(TimeBucketStd::getDurationOfSecond).reduce(Integer::sum).orElse(0);
                    //创建的val
                    AttItemInstance newItemInstance = new AttItemInstance(attItemSpec, BigDecimal.valueOf(second), shiftSpec.secondsToDays(second), second);
                    //按wtp_varule的规则
                    EvaluationRuleModel evaluationRule = EvaluationRuleModel.of(entry.getKey().getId(), "wtp_varule");
                    AttItemValue roundedCopy = AttItemValue.builder().parentDataNodes(new ArrayList<>(entry.getValue()))
                            .attItemInstance(newItemInstance).matchedRule(entry.getKey())
                            .evaluationRule(evaluationRule).build();
                    result.add(roundedCopy);

                }
                log.info("舍入规则存在配置进行处理结束,时间对={}", JSON.toJSON(entry.getValue()));
            }
        }
        log.info("舍入规则处理结束....");
        // Returns one or two nodes per round-rule group and none for unmatched buckets.
        return result;
    }
}
