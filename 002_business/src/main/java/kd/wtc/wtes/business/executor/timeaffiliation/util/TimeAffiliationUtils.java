/*
 * Decides which attendance day the time buckets belong to for the context's chain date.
 * timeAffiliationCal first looks up the ascription rule version for that date. Only on the first
 * call within a line scope does it run preProcess, which prepares the buckets using the strategies
 * of the two preceding days. It then builds the strategy for the chain date and lets
 * AscriptionActuator pick the buckets. Those buckets are copied with the roster's date type and
 * date attribute and tagged with the rule id. The BEGIN_ASCRIPTION context variable is the shared
 * state that limits preprocessing to once per line scope.
 */
package kd.wtc.wtes.business.executor.timeaffiliation.util;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtes.business.core.VScope;
import kd.wtc.wtes.business.executor.timeaffiliation.model.Holiday;
import kd.wtc.wtes.business.executor.timeaffiliation.model.TimeAscriptionRule;
import kd.wtc.wtes.business.executor.timeaffiliation.stragegy.AscriptionActuator;
import kd.wtc.wtes.business.executor.timeaffiliation.stragegy.AscriptionStrategy;
import kd.wtc.wtes.business.executor.timeaffiliation.stragegy.AscriptionStrategyGenerator;
import kd.wtc.wtes.business.model.EvaluationRuleModel;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.util.ContextUtil;

/**
 * 时间归属计算工具类
 */
public class TimeAffiliationUtils {
    private static final Log LOGGER = LogFactory.getLog(TimeAffiliationUtils.class);
    /**
     * Only the presence of this variable in the LINE scope is checked. The stored value is the key
     * itself.
     */
    private static final String BEGIN_ASCRIPTION="BEGIN_ASCRIPTION";
    public static List<TimeBucket> timeAffiliationCal(TieContextStd context, List<TimeBucket> ascOrderedTimeBucketList, TimeSeqBo<TimeAscriptionRule> timeAscriptionRuleBo) {
        LocalDate chainDate = context.getChainDate();
        ShiftTableSingle shiftTableSingle = ContextUtil.getCurrentShiftTable(context);
        // The version in force on the chain date drives both strategy generation and the rule id
        // stamped onto every result bucket.
        TimeAscriptionRule ascriptionRule = timeAscriptionRuleBo.getVersionByDate(chainDate);
        Map<Long, Holiday> holidayMap = ContextUtil.getHolidayMap(context);
        // Skipping this check would rerun preProcess on every chain date of the same line,
        // repeating the lookback over the previous two days.
        if (!context.containsVariable(BEGIN_ASCRIPTION,VScope.LINE)){
            preProcess(context, shiftTableSingle, holidayMap, timeAscriptionRuleBo, ascOrderedTimeBucketList);
            context.setVariable(BEGIN_ASCRIPTION,BEGIN_ASCRIPTION,VScope.LINE);
        }
        // Built from the chain date's own rule, even on the call that just ran preProcess with the
        // earlier days' strategies.
        AscriptionStrategy ascriptionStrategy = AscriptionStrategyGenerator.generateAscriptionStrategy(ascriptionRule, shiftTableSingle, holidayMap);
        List<TimeBucket> ascriptionTimeBuckets = AscriptionActuator.getTimeBucketsByDate(chainDate, ascOrderedTimeBucketList, ascriptionStrategy, context, shiftTableSingle);
        LOGGER.info(ResManager.loadKDString("来自于{},核算日期{}的策略方法获取归属当日时间对处理后有{}个：{}",
                "TimeAffiliationUtils_1", "wtc-wtes-business"),context.getVersion(),chainDate,ascriptionTimeBuckets.size(),ascriptionTimeBuckets);
        //结果集使用排班的日期类型、日期属性重新设置
        Roster roster = shiftTableSingle.getRoster(chainDate);
        // The returned buckets are new copies. Every one of them carries the same date type and
        // date attribute taken from the chain date's roster.
        List<TimeBucket> timeBuckets = resetTimeBucketDateByRoster(ascriptionTimeBuckets, roster);
        for (TimeBucket timeBucket : timeBuckets) {
            // Every bucket gets an EvaluationRuleModel pairing the ascription rule id with
            // "wtp_mhsascription".
            timeBucket.setEvaluationRule(EvaluationRuleModel.of(ascriptionRule.getId(), "wtp_mhsascription"));
        }
        return timeBuckets;
    }

    /**
     * For chain date D, this builds strategies for D-2 and D-1 from their rule versions. When a
     * day has no version, it logs a warning and falls back to doGenerate4BeginAndBegin. The log
     * text describes that fallback as using the shift start day for both holiday and non-holiday
     * ascription.
     */
    private static void preProcess(TieContextStd context, ShiftTableSingle shiftTableSingle,
                                   Map<Long, Holiday> holidayMap, TimeSeqBo<TimeAscriptionRule> timeAscriptionBo,
                                   List<TimeBucket> ascOrderedTimeBucketList) {
        LocalDate chainDate = context.getChainDate();
        long attPersonId = context.getAttPersonId();
        //前前天处理
        LocalDate prePreDate = chainDate.plusDays(-2);
        TimeAscriptionRule prePreAscriptionRule = timeAscriptionBo.getVersionByDate(prePreDate);
        AscriptionStrategy prePreDateAscriptionStrategy;
        if (prePreAscriptionRule == null) {
            LOGGER.warn(ResManager.loadKDString("警告：对于考勤人[ID={}, 日期={}]不存在日期归属规则，计算需要获取首日的前两天日期归属规则。此处将默认使用日期归属规则[非假期日期归属=班次开始日，假期日期归属=班次开始日]进行计算。",
                    "TimeAffiliationUtils_2", "wtc-wtes-business"),attPersonId,prePreDate);
            prePreDateAscriptionStrategy = AscriptionStrategyGenerator.doGenerate4BeginAndBegin(shiftTableSingle);
        }else {
            prePreDateAscriptionStrategy = AscriptionStrategyGenerator.generateAscriptionStrategy(prePreAscriptionRule, shiftTableSingle, holidayMap);
        }
        //前一天处理
        LocalDate preDate = chainDate.plusDays(-1);
        TimeAscriptionRule preAscriptionRule = timeAscriptionBo.getVersionByDate(preDate);
        AscriptionStrategy preDateAscriptionStrategy;
        if (preAscriptionRule == null) {
            LOGGER.warn(ResManager.loadKDString("警告：对于考勤人[ID={}, 日期={}]不存在日期归属规则，计算需要获取首日的前两天日期归属规则。此处将默认使用日期归属规则[非假期日期归属=班次开始日，假期日期归属=班次开始日]进行计算。",
                    "TimeAffiliationUtils_2", "wtc-wtes-business"),attPersonId,preDate);
            preDateAscriptionStrategy = AscriptionStrategyGenerator.doGenerate4BeginAndBegin(shiftTableSingle);
        }else {
            preDateAscriptionStrategy = AscriptionStrategyGenerator.generateAscriptionStrategy(preAscriptionRule, shiftTableSingle, holidayMap);
        }

        // The previous day's strategy is passed before the day-before-previous one, matching
        // preProcessAscription's parameter order.
        AscriptionActuator.preProcessAscription(chainDate, ascOrderedTimeBucketList, preDateAscriptionStrategy, prePreDateAscriptionStrategy, context, shiftTableSingle);
    }

    /**
     * Each std node is unwrapped and copied, and the copy's parent list is set to a single-element
     * list holding that std node. Input order is kept, and an empty input gives an empty list.
     */
    public static List<TimeBucket> convert2TimeBuckets(List<TimeBucketStd> timeBucketStdList){
        return timeBucketStdList.stream()
                .map(tbs->tbs.unwrapAndCopy().toBuilder().parentDataNodes(Collections.singletonList(tbs)).build())
                .collect(Collectors.toList());
    }

    /**
     * 以排班的日期类型、日期属性为新的日期类型和日期属性，重新设置TimeBucket的日期类型和日期属性
     */
    public static List<TimeBucket> resetTimeBucketDateByRoster(List<TimeBucket> timeBucketList,Roster roster) {
        // Same size and order as the input, one copy per bucket.
        List<TimeBucket> result = new ArrayList<>(timeBucketList.size());
        DateType dateType = roster.getDateType();
        DateAttribute dateAttribute = roster.getDateAttribute();
        timeBucketList.forEach(timeBucket -> {
            result.add(generateTimeBucketPropertiesDefault(timeBucket,dateType,dateAttribute));
        });
        return result;
    }

    /**
     * Works on a clone rather than the passed bucket. It carries the original's parentDataNodes
     * across explicitly and overwrites only the date type and date attribute.
     */
    private static TimeBucket generateTimeBucketPropertiesDefault(TimeBucket timeBucket,DateType dateType,DateAttribute dateAttribute){
        return timeBucket.clone().toBuilder()
                .parentDataNodes(timeBucket.parentDataNodes())
                .dateType(dateType)
                .dateAttribute(dateAttribute)
                .build();
    }

}
