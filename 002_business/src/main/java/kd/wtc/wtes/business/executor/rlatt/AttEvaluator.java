/*
 * Computes the daily attendance items for one chain date: the should-attend duration from the
 * shift, the original attendance duration summed from raw time buckets, and any custom durations
 * the attendance rule defines. doEvaluate first runs initParams, which loads the shift, item
 * specs, attendance plan and rule for that date into instance fields. initParams throws
 * IllegalArgumentException when one of these is missing, and doEvaluate turns that into a WARNING
 * exclusion result. The two fixed items are then computed and passed to the custom-duration step.
 * That step adds their seconds to the totals it gathers from earlier nodes, then applies each
 * custom rule in turn.
 */
package kd.wtc.wtes.business.executor.rlatt;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.BizDataSource;
import kd.wtc.wtes.business.model.BizTypeEnum;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.model.attconfig.AttConfigConst;
import kd.wtc.wtes.business.model.attconfig.AttCustomDuration;
import kd.wtc.wtes.business.model.attconfig.AttPlan;
import kd.wtc.wtes.business.model.attconfig.AttRule;
import kd.wtc.wtes.business.service.impl.AccessServiceImpl;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.AttItemValueStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.util.ContextUtil;

/**
 * @Description: 出勤处理器
 */
public class AttEvaluator implements TieEvaluatorStd {
    private static final Log LOG = LogFactory.getLog(AttEvaluator.class);

    /**
     * initParams refills these fields on each doEvaluate call, and the evaluate helpers read them,
     * so the helpers rely on initParams having succeeded first.
     */
    private ShiftTableSingle shiftTableSingle = null;

    private AttItemSpecData attItemSpecData = null;

    private AttPlan attPlan;

    private AttRule attRule;


    private LocalDate chainDate;

    private ShiftSpec shiftSpec = null;

    /**
     * 计算日为当天，计算如下节点：
     * <li>应出勤</li>
     * <li>原始出勤时长</li>
     * <li>自定义规则</li>
     *
     * @param context tie表达时间容器
     */
    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        return doEvaluate(context, context.getAllDataNodes());
    }

    /**
     * 计算日为当天，计算如下节点：
     * <li>应出勤</li>
     * <li>原始出勤时长</li>
     * <li>自定义规则</li>
     *
     * @param context   tie表达时间容器
     * @param dataNodes 数据节点集合（没用到）
     * @return 数据处理后的结果
     */
    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {

        try {
            initParams(context);
        } catch (IllegalArgumentException ex) {
            LOG.error("AttEvaluator.evaluate.error", ex);
            // The exclusion carries the message of the failed lookup, so the day produces no items
            // instead of failing the chain.
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING, ex.getMessage()));
        }

        LinkedList<AttItemValue> resultNodeList = Lists.newLinkedList();
        //应出勤
        AttItemValue shouldAttItemValue = evaluateShouldAttItemValue(context);
        resultNodeList.add(shouldAttItemValue);
        //原始出勤
        AttItemValue originAttItemValue = evaluateOriginAttItemValue(context);
        resultNodeList.add(originAttItemValue);
        //自定义规则
        List<AttItemValue> customDurationAttItemValueList = evaluateCustomDurationAttItemValues(context, resultNodeList);
        resultNodeList.addAll(customDurationAttItemValueList);

        return TieDataResultStd.success(resultNodeList);
    }

    private void initParams(TieContextStd context) throws IllegalArgumentException {
        this.chainDate = context.getChainDate();
        this.attItemSpecData = ContextUtil.getAttItemSpecData(context);
        this.shiftTableSingle = ContextUtil.getCurrentShiftTable(context);
        // The shift is looked up before its null check. A missing shift and a shift with id 0 are
        // both treated as not found.
        this.shiftSpec = shiftTableSingle.getShiftSpec(chainDate);
        DateAttribute chainDateAttr = shiftTableSingle.getDateAttribute(chainDate);
        DateType chainDateType = shiftTableSingle.getDateType(chainDate);

        if (shiftSpec == null || shiftSpec.getId() == 0) {
            throw new IllegalArgumentException(String.format("not find matched shiftInfo in %s", WTCDateUtils.date2Str(WTCDateUtils.toDate(this.chainDate), "yyyy-MM-dd")));
        }

        if (chainDateType == null || chainDateType.getId() == 0) {
            throw new IllegalArgumentException(String.format("not find matched dateType info in %s", WTCDateUtils.date2Str(WTCDateUtils.toDate(this.chainDate), "yyyy-MM-dd")));
        }

        AttFileModel attFileModel = ContextUtil.getCurrentAttFile(context);
        this.attPlan = attFileModel.getAttPlan(chainDate);

        if (this.attPlan == null) {
            throw new IllegalArgumentException("not find matched attendance plan");
        }

        // The rule is chosen from the plan, the chain date, and the date's type and attribute
        // taken from the shift table.
        this.attRule = AttPlanEvalService.getInstance().getAttRuleByAttPlanAndDateInfo(attPlan, chainDate, chainDateType, chainDateAttr, context);
        if (this.attRule == null) {
            throw new IllegalArgumentException("not find matched attendance rule");
        }
        LOG.info("AttEvaluator.initParams.{},{},{},{}", attFileModel.getId(), attFileModel.getTimeSeqInfo().getNumber(),
                this.chainDate, this.shiftSpec.getId());
    }


    /**
     * 自定义规则
     *
     * @return 数据处理后的结果
     */

    private List<AttItemValue> evaluateCustomDurationAttItemValues(TieContextStd context, List<AttItemValue> attItemValues) {

        List<AttItemValue> resultList = Lists.newLinkedList();
        // With no custom durations the result is an empty list and no nodes are read.
        if (CollectionUtils.isEmpty(this.attRule.getAttCustomDurations())) {
            return resultList;
        }
        // Only nodes produced before the ATT step feed the totals.
        List<TieDataNodeStd> allTieNodes = AttPlanEvalService.getInstance().getAllDataNodesBeforeStep(context, "ATT");

        List<AttItemValueStd> allItemNodes = allTieNodes.stream()
                .filter(dataNode -> dataNode instanceof AttItemValueStd).map(AttItemValueStd.class::cast)
                .collect(Collectors.toList());
        List<TimeBucketStd> allTimeBucketNodes = allTieNodes.stream()
                .filter(dataNode -> dataNode instanceof TimeBucketStd).map(TimeBucketStd.class::cast)
                .collect(Collectors.toList());
        // Seconds are totalled per attendance item id. Integer::sum adds duplicate keys, so two
        // nodes of one item with 3600 and 1800 seconds give 5400.
        Map<Long, Integer> dataMap = allItemNodes.stream()
                .map(AttItemValueStd::getAttItemInstance)
                .collect(Collectors.toMap(ins -> ins.getAttItemSpec().getId(), AttItemInstance::getSeconds, Integer::sum));
        for (TimeBucketStd timeBucketStd : allTimeBucketNodes) {
            if (timeBucketStd.getAttItemInstances() != null) {
                for (AttItemInstance attItemInstance : timeBucketStd.getAttItemInstances()) {
                    // Each instance on a bucket adds the bucket's whole duration, not its own
                    // seconds. A 1800-second bucket holding two items therefore adds 1800 to each
                    // of them.
                    dataMap.merge(attItemInstance.getAttItemSpec().getId(), timeBucketStd.getDurationOfSecond(), Integer::sum);
                }
            }
        }

        // The should and origin items from this call are added as well, so custom rules can refer
        // to them.
        for (AttItemValue attItemValue : attItemValues) {
            dataMap.merge(attItemValue.getAttItemInstance().getAttItemSpec().getId(), attItemValue.getAttItemInstance().getSeconds(), Integer::sum);
        }

        for (TimeSeqBo<AttCustomDuration> attCustomDurationTimeBo : this.attRule.getAttCustomDurations()) {
            // Rules with no version valid on the chain date are skipped.
            AttCustomDuration attCustomDuration = attCustomDurationTimeBo.getVersionByDate(this.chainDate);

            if (attCustomDuration == null) continue;

            AttItemSpec attCustomAttItem = this.attItemSpecData.getByBidAndDate(attCustomDuration.getAttItemBid(), this.chainDate);
            int seconds = attCustomDuration.getSeconds(dataMap);
            BigDecimal day = shiftSpec.secondsToDays(seconds);
            AttItemInstance attCustomAttItemInstance = new AttItemInstance(attCustomAttItem, day, seconds);
            // Parent nodes are the ones the rule selects from allTieNodes. Since each result's
            // seconds are then merged into dataMap, a rule can use the result of an earlier rule
            // in the list but not of a later one.
            resultList.add(
                    AttItemValue.builder()
                            .parentDataNodes(attCustomDuration.filterAttItems(allTieNodes))
                            .attItemInstance(attCustomAttItemInstance)
                            .build()
            );
            //将当前节点的值加入到集合中
            dataMap.merge(attCustomAttItemInstance.getAttItemSpec().getId(), seconds, Integer::sum);
        }

        LOG.info("AttEvaluator.evaluateCustomDurationAttItemValues.result:{}",
                resultList.stream().map(value -> value.getAttItemInstance().getSeconds()).collect(Collectors.toList()));
        return resultList;
    }

    /**
     * 计算应出勤数据
     *
     * @return 应出勤
     */
    private AttItemValue evaluateShouldAttItemValue(TieContextStd context) {

        int standardTimeSeconds;
        // An off shift gives 0 should-attend seconds, whatever its standard time.
        if (shiftSpec.isOff()) {
            standardTimeSeconds = 0;
        } else {
            standardTimeSeconds = shiftSpec.getStandardTimeSeconds();
        }

        BigDecimal day = shiftSpec.secondsToDays(standardTimeSeconds);
        AttItemSpec shouldAttItem = attItemSpecData.getByBidAndDate(AttConfigConst.SHOULD_ATT_ITEM_BID, this.chainDate);
        AttItemInstance shouldAttItemInstance = new AttItemInstance(shouldAttItem, day, standardTimeSeconds);

        LOG.info("AttEvaluator.evaluateShouldAttItemValue.result:{}", standardTimeSeconds);

        // No parent nodes, because the value comes from the shift alone.
        return AttItemValue.builder()
                .parentDataNodes(Lists.newLinkedList())
                .attItemInstance(shouldAttItemInstance)
                .build();
    }

    /**
     * 计算原始出勤时长（对所有时间范围（time bucket）的时长进行求和）
     *
     * @param context Tie计算容器类
     * @return 数据处理后的结果
     */
    private AttItemValue evaluateOriginAttItemValue(TieContextStd context) {
        List<TieDataNodeStd> rawTimeBuckets = context.getRawTimeBuckets();
        //出勤数据源不为空时，按其条件进行过滤
        BizDataSource attDataSource = ContextUtil.getConfigMix(context).getDataSource(BizTypeEnum.ATT);
        List<TieDataNodeStd> filterTimeBuckets = rawTimeBuckets;
        if (attDataSource != null) {
            // With an ATT data source, only buckets matching its condition string are counted and
            // kept as parents. Without one, all raw buckets are.
            filterTimeBuckets = new AccessServiceImpl().accessFilterByCondition(rawTimeBuckets, attDataSource.getCoditionStr()).stream().map(TimeBucketStd.class::cast).collect(Collectors.toList());
        }

        // Each bucket contributes only the seconds of its first item instance, so every bucket
        // must hold at least one instance. An empty list gives 0, and buckets of 14400 and 12600
        // seconds give 27000.
        int seconds = filterTimeBuckets
                .stream()
                .map(timeBucket -> timeBucket.getAttItemInstances().get(0).getSeconds())
                .reduce(Integer::sum)
                .orElse(0);
        BigDecimal day = shiftSpec.secondsToDays(seconds);

        AttItemSpec originAttItem = attItemSpecData.getByBidAndDate(AttConfigConst.ORIGIN_ATT_ITEM_BID, this.chainDate);
        AttItemInstance originAttItemInstance = new AttItemInstance(originAttItem, day, seconds);

        LOG.info("AttEvaluator.evaluateOriginAttItemValue.result:{}", seconds);

        return AttItemValue.builder()
                .parentDataNodes(filterTimeBuckets)
                .attItemInstance(originAttItemInstance)
                .build();

    }

}
