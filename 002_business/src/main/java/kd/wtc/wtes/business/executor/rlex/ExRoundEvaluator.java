/*
 * Converts each attendance item value from the previous step into output item values, following
 * the exception rule matched to that value. The public doEvaluate checks first that the previous
 * step produced nodes, then resCal loops over the values. For each value it filters the config
 * entries by punch card, then sends each entry to ladderProcess or noLadderProcess by deal type.
 * Both paths gate on checkBack and append to a shared per-value list through exportRes and
 * exportDiffAttItem. A value that no entry produced output for is passed through unchanged.
 */
package kd.wtc.wtes.business.executor.rlex;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.personfilter.utils.JudgeConditionService;
import kd.wtc.wtbs.business.personfilter.utils.JudgeResult;
import kd.wtc.wtbs.business.round.RoundCalculateService;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.ExAttPackage;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.model.rlex.ExConfig;
import kd.wtc.wtes.business.model.rlex.ExConfigEntry;
import kd.wtc.wtes.business.model.rlexenum.DurationUnitEnum;
import kd.wtc.wtes.business.model.rlexenum.ExDealMethodEnum;
import kd.wtc.wtes.business.model.rlexenum.ExDealTypeEnum;
import kd.wtc.wtes.business.model.util.ParserUtil;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.chain.TieEvaluatorStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.AttItemValueStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.lang.WtesBizException;
import kd.wtc.wtes.common.util.CollectionUtils;
import kd.wtc.wtes.common.util.ILabel;
import kd.wtc.wtes.common.util.Label;
import kd.wtc.wtes.common.util.LabelSet;

/**
 * @Describe 异常舍入结果计算
 */
public class ExRoundEvaluator implements TieEvaluatorStd {
    private static final Log log = LogFactory.getLog(ExRoundEvaluator.class);

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context) {
        TieDataResultStd dataResult = beforeEvaluator(context);
        // A null from beforeEvaluator means continue with the previous step's nodes; any other
        // result is returned as is, ending evaluation early.
        return Objects.isNull(dataResult) ? doEvaluate(context, context.getDataNodesOfPrevStepExecutor()) : dataResult;
    }

    /**
     * Returns an exclusion result with a warning when the previous step produced no nodes, and
     * null otherwise, which the caller reads as the signal to proceed.
     */
    private TieDataResultStd beforeEvaluator(TieContextStd context) {
        List<TieDataNodeStd> dataNodeStd = context.getDataNodesOfPrevStepExecutor();
        if (CollectionUtils.isEmpty(dataNodeStd)) {
            return TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING,
                    ResManager.loadKDString("未找到异常原师项目计算输出的原始项目，不做异常结果计算----------异常结果计算", "ExRoundEvaluator_0", "wtc-wtes-business", new Object[]{})));
        }
        return null;
    }

    @Override
    public TieDataResultStd doEvaluate(TieContextStd context, List<TieDataNodeStd> dataNodes) {
        // Only AttItemValueStd nodes are processed, so nodes of any other type are left out of the
        // success result.
        List<AttItemValueStd> itemValue = dataNodes.stream().filter(AttItemValueStd.class::isInstance)
            .map(AttItemValueStd.class::cast).collect(Collectors.toList());
        List<AttItemValue> res = resCal(itemValue, context);
        return TieDataResultStd.success(res);
    }

    /**
     * 获取结果值
     */
    private List<AttItemValue> resCal(List<AttItemValueStd> timeBuckets, TieContextStd context) {
        // The chain date keys every later lookup: the exception package, the shift spec used for
        // seconds-to-days conversion, and the item specs.
        LocalDate chainDate = context.getChainDate();
        AttFileModel attFileModel = ContextUtil.getCurrentAttFile(context);
        ExAttPackage exAttPackage = attFileModel.getAttExPackage(chainDate);
        // The difference item id may be null or 0, which both paths below read as no difference
        // item configured.
        Long diffAttItemId = exAttPackage.getAttItem();
        ShiftTableSingle shiftTableSingle = ContextUtil.getCurrentShiftTable(context);
        ShiftSpec shiftSpec = shiftTableSingle.getShiftSpec(chainDate);
        AttItemSpecData attItemSpecData = ContextUtil.getAttItemSpecData(context);
        List<AttItemValue> res = Lists.newArrayListWithExpectedSize(timeBuckets.size());
        log.info("ExRoundEvaluator_chainDate_{}_timeBuckets_{}", chainDate, timeBuckets.size());
        for (AttItemValueStd attItemValue : timeBuckets) {
            // Several entries can match one value, and each may add its own outputs to entryRes.
            List<ExConfigEntry> configEntries = getExConfigByPunchCard(attItemValue, context);
            log.info("ExRoundEvaluator_configEntries_{}", configEntries.size());
            List<AttItemValue> entryRes = Lists.newArrayListWithExpectedSize(configEntries.size());
            for (ExConfigEntry configEntry : configEntries) {
                ExDealTypeEnum deal = configEntry.getDealType();
                if (ExDealTypeEnum.DEAL_TYPE_B == deal) {
                    ladderProcess(configEntry, attItemValue, entryRes, chainDate, attItemSpecData, shiftSpec,
                        diffAttItemId);
                } else if (ExDealTypeEnum.DEAL_TYPE_A == deal) {
                    noLadderProcess(configEntry, attItemValue, entryRes, chainDate, attItemSpecData, shiftSpec,
                        diffAttItemId);
                } else {
                    // Any other deal type, including one that is not set, aborts the whole
                    // evaluation rather than skipping the entry.
                    throw new WtesBizException(new ErrorCode("002",
                        ResManager.loadKDString("异常处理方式配置不合格", "ExRoundEvaluator_1",
                            "wtc-wtes-business", new Object[] {})));
                }
            }
            // Reached when no entry matched the punch card, all entries failed their checks, or
            // none had result items; the source value is then converted and kept so it is not
            // lost.
            if (CollectionUtils.isEmpty(entryRes)) {
                log.info("ExRoundEvaluator_not_matchCard_{}", chainDate);
                entryRes.add(ExCalHelper.changeToAttItemValue(attItemValue));
            }
            res.addAll(entryRes);
        }
        return res;
    }

    /**
     * 根据打卡标识过滤规则
     * 规则未配,查询全部
     * 配置了规则，查询对应打卡标识
     */
    private List<ExConfigEntry> getExConfigByPunchCard(AttItemValueStd attItemValue, TieContextStd context) {
        // The matched rule on each value must be an ExConfig, or this cast fails.
        ExConfig config = (ExConfig)attItemValue.getMatchedRule();
        if (config.isAllPunchCard()) {
            return config.getEntryList();
        } else {
            LabelSet<ILabel> extraLabels = attItemValue.getAttItemInstance().getExtraLabels();
            String punchCard = extraLabels.getValue("ex_punchCard");
            // Entries are kept only when their punch card's toString equals the label text
            // exactly; if none match, the list is empty and resCal falls back to the pass-through
            // at its end.
            return config.getEntryList().stream()
                .filter(entry -> entry.getPunchCard().toString().equals(punchCard))
                .collect(Collectors.toList());
        }
    }

    /**
     * Outputs only when the duration reaches the entry's threshold, rounding it first if a round
     * rule is set. Example: with culValueSecond 600, 540 seconds adds nothing, while 600 or more
     * goes on.
     */
    private void noLadderProcess(ExConfigEntry configEntry, AttItemValueStd attItemValue,
        List<AttItemValue> res, LocalDate chainDate, AttItemSpecData attItemSpecData,
        ShiftSpec shiftSpec, Long diffAttItemId) {
        if (!checkBack(configEntry, attItemValue)) {
            log.info("ExRoundEvaluator_checkBack_不满足");
            return;
        }
        int seconds = attItemValue.getAttItemInstance().getSeconds();
        BigDecimal culValueSecond = configEntry.getCulValueSecond();
        // compareTo ignores BigDecimal scale, and the equal case counts as reaching the threshold.
        if (new BigDecimal(seconds).compareTo(culValueSecond) >= 0) {
            //如果超过了有效时长
            BigDecimal day = attItemValue.getAttItemInstance().getDay();
            // 如果没有舍入规则则导出原始值，不进行舍入规则计算
            Long roundRuleId = configEntry.getRoundRule();
            // A round rule id of null or 0 means no rounding, so the original seconds and day are
            // exported, and no difference item is written.
            if (null == roundRuleId || roundRuleId == 0) {
                exportRes(configEntry, attItemValue, res, chainDate, attItemSpecData, seconds, day);
                return;
            }
            Map<String, Object> roundRes = RoundCalculateService.roundCalculate(configEntry.getRoundRule(),
                DurationUnitEnum.changeSecondsToUnit(configEntry.getUnit().getCode(), new BigDecimal(seconds)));
            // Starts from the unrounded seconds, so a round result without "resultValue" leaves
            // the duration unchanged.
            int roundSeconds = seconds;
            // 获取 "resultValue" 的值
            Object resultValue = roundRes.get("resultValue");
            if (null != resultValue) {
                // The rounded value is in the entry's unit and is converted back to seconds;
                // intValue drops any fraction. Example: minute unit and a rounded result of 30
                // give 1800 seconds.
                roundSeconds = DurationUnitEnum.changeValueToSecond(configEntry.getUnit().getCode(),
                    new BigDecimal(resultValue.toString())).intValue();
            }
            // Day is recomputed from the rounded seconds through the shift spec instead of keeping
            // the source day, so day and seconds stay consistent.
            day = shiftSpec.secondsToDays(roundSeconds);
            exportRes(configEntry, attItemValue, res, chainDate, attItemSpecData, roundSeconds, day);
            // Example: 1250 seconds rounded to 1800 differ, so if the package has a difference
            // item, one more value is added for the gap.
            if (seconds != roundSeconds && null != diffAttItemId && 0L != diffAttItemId) {
                //配置了时长差异输出项
                AttItemSpec attitemSpec = attItemSpecData.getByBidAndDate(diffAttItemId, chainDate);
                exportDiffAttItem(configEntry, attItemValue, res, attitemSpec, seconds, roundSeconds, shiftSpec);
            }
        }
    }

    /**
     * Adds one value per result item id, all with the same day and seconds; an empty result item
     * list adds nothing. Each new instance copies the source value's extra labels, so labels such
     * as the punch card carry over.
     */
    private void exportRes(ExConfigEntry configEntry, AttItemValueStd attItemValue,
        List<AttItemValue> res, LocalDate chainDate, AttItemSpecData attItemSpecData, int seconds,
        BigDecimal day) {
        List<Long> resultAttItems = configEntry.getResultAttItems();
        for (Long attItemId : resultAttItems) {
            AttItemSpec attitemSpec = attItemSpecData.getByBidAndDate(attItemId, chainDate);
            AttItemInstance itemInstance = new AttItemInstance(attitemSpec, day, seconds);
            itemInstance.getExtraLabels().addAll(attItemValue.getAttItemInstance().getExtraLabels());
            AttItemValue newAttItemValue = ExCalHelper.getAttItemValue(attItemValue, configEntry, itemInstance);
            res.add(newAttItemValue);
        }
    }

    private void exportDiffAttItem(ExConfigEntry configEntry, AttItemValueStd attItemValue,
        List<AttItemValue> res, AttItemSpec attItemSpec, int seconds, int roundSeconds,
        ShiftSpec shiftSpec) {
        // The difference is original minus output, so it is negative when rounding went up.
        // Example: 1250 - 1800 = -550.
        int diffSeconds = seconds - roundSeconds;
        BigDecimal day = shiftSpec.secondsToDays(Math.abs(diffSeconds));
        // Days are computed from the absolute seconds and then negated, so day and seconds carry
        // the same sign.
        day = diffSeconds < 0 ? day.multiply(new BigDecimal(-1)) : day;
        AttItemInstance diffItem = new AttItemInstance(attItemSpec, day, diffSeconds);
        // Tags the difference value with ex_no_export set to true, which sets it apart from the
        // result values added by exportRes.
        diffItem.getExtraLabels().add(Label.of("ex_no_export", Boolean.TRUE.toString()));
        AttItemValue resAttItemValue = ExCalHelper.getAttItemValue(attItemValue, configEntry, diffItem);
        res.add(resAttItemValue);
    }

    /**
     * Requires the checkBack condition and the range in ruleCheck to pass. Then, by deal method,
     * it either exports the original value or replaces it with the configured ladder time.
     */
    private void ladderProcess(ExConfigEntry configEntry, AttItemValueStd attItemValue,
        List<AttItemValue> res, LocalDate chainDate, AttItemSpecData attItemSpecData,
        ShiftSpec shiftSpec, Long diffAttItemId) {
        if (!checkBack(configEntry, attItemValue)) {
            log.info("ExRoundEvaluator_checkBack_不满足");
            return;
        }
        int seconds = attItemValue.getAttItemInstance().getSeconds();
        if (!ruleCheck(configEntry, seconds)) {
            log.info("ExRoundEvaluator_ruleCheck_不满足");
            return;
        }

        // An unknown or unset deal method code falls through to the exception below.
        if (ExDealMethodEnum.DEAL_TYPE_A == ExDealMethodEnum.getByCode(configEntry.getDealMethod())) {
            //处理方式为“按原始值计算”
            BigDecimal day = attItemValue.getAttItemInstance().getDay();
            exportRes(configEntry, attItemValue, res, chainDate, attItemSpecData, seconds, day);
        } else if (ExDealMethodEnum.DEAL_TYPE_B == ExDealMethodEnum.getByCode(configEntry.getDealMethod())) {
            //处理方式为“按阶梯时间值计算”
            int timeValue =
                DurationUnitEnum.changeValueToSecond(DurationUnitEnum.UNIT_MINUTE.getCode(), configEntry.getTimeValue())
                    .intValue();
            // The ladder time is configured in minutes and exported regardless of the actual
            // duration. Example: a time value of 30 gives 1800 seconds, whether the source was
            // 1250 or 1700 seconds.
            BigDecimal day = shiftSpec.secondsToDays(timeValue);
            exportRes(configEntry, attItemValue, res, chainDate, attItemSpecData, timeValue, day);
            // As in the non-ladder path, a difference item is written only if the ladder value
            // differs from the actual seconds and the package has one (not null and not 0).
            if (seconds != timeValue && null != diffAttItemId && 0L != diffAttItemId) {
                AttItemSpec attitemSpec = attItemSpecData.getByBidAndDate(diffAttItemId, chainDate);
                exportDiffAttItem(configEntry, attItemValue, res, attitemSpec, seconds, timeValue, shiftSpec);
            }
        } else {
            // An unrecognized deal method aborts the evaluation instead of skipping this entry.
            throw new WtesBizException(new ErrorCode("002",
                ResManager.loadKDString("异常阶梯式时长处理方式配置不合格", "ExRoundEvaluator_2",
                    "wtc-wtes-business", new Object[] {})));
        }
    }

    /**
     * Builds a text expression and has ParserUtil evaluate it. Example: seconds 1250,
     * culValueSecond 600 and maxValueSecond 1800 give "1250 <are> 600 <logic> 1250 <bre> 1800 ",
     * with the entry's own operator values in the angle brackets. A null field is appended as the
     * text "null".
     */
    private Boolean ruleCheck(ExConfigEntry entry, int seconds) {
        StringBuilder sub = new StringBuilder();
        sub.append(seconds).append(' ').append(entry.getAre()).append(' ').append(entry.getCulValueSecond()).append(' ')
            .append(entry.getLogic()).append(' ').append(seconds).append(' ').append(entry.getBre()).append(' ')
            .append(entry.getMaxValueSecond()).append(' ');
        try {
            log.info("ExRoundEvaluator_规则判断_{}", sub.toString());
            return new ParserUtil().calculate(sub.toString(), null);
        } catch (Exception e) {
            // Any evaluation failure, including a malformed operator, becomes a business exception
            // that stops the calculation.
            throw new KDBizException(new ErrorCode("EX_001",
                ResManager.loadKDString("异常计算规则解析异常", "ExRoundEvaluator_3", "wtc-wtes-business", new Object[] {})),
                new Object[] {e});
        }
    }

    /**
     * 检查异常中出差和休假标签
     */
    private boolean checkBack(ExConfigEntry configEntry, AttItemValueStd attItemValue) {
        String backSet = configEntry.getBackSet();

        // An entry with no back setting has no travel or leave condition, so it always passes.
        if (WTCStringUtils.isEmpty(backSet)) {
            return true;
        }
        // The condition service takes rows keyed by id, so the two bill states are wrapped as one
        // row under a freshly generated id.
        LinkedHashMap<Long, Map<String, Object>> dataMap = Maps.newLinkedHashMap();
        //找父亲的状态，时间桶
        Optional<TimeBucketStd> timeBucketStd = attItemValue.parentDataNodes().stream()
            .filter(TimeBucketStd.class::isInstance).map(TimeBucketStd.class::cast).findFirst();
        // The travel and leave states come from the first parent time bucket; without one, the
        // entry cannot be judged and the calculation stops.
        if (!timeBucketStd.isPresent()) {
            throw new KDBizException(new ErrorCode("EX_003",
                ResManager.loadKDString("异常转换计算时出差、休假标识获取异常", "ExRoundEvaluator_4",
                    "wtc-wtes-business", new Object[] {})), new Object[] {attItemValue});
        }
        Map<String, Object> param = Maps.newHashMapWithExpectedSize(ExConstant.NUMBER_2);
        param.put("businesstravel", timeBucketStd.get().getTravelBillState());
        param.put("vacation", timeBucketStd.get().getAbsenceBillState());
        dataMap.put(ID.genLongId(), param);
        JudgeResult judge = JudgeConditionService.judge(dataMap, backSet);
        log.info("ExRoundEvaluator_场景设置休假和出差,匹配结果 {}", judge);
        // The entry applies only if the back setting condition matches this row's travel and
        // vacation states.
        return judge.isMatched();
    }
}
