/*
 * Loads increase/decrease plans, their rules and the rules' configuration records for a set of ids
 * and a date range, and turns each into time-sequenced objects. Loading cascades downward: plan
 * history rows yield rule ids, and rule history rows yield configuration ids. Each level is
 * queried once with all collected ids before the level above is built from the resulting maps.
 * Every level groups history rows by their "boid" and passes all versions of one boid together to
 * a single time-sequence object keyed by that boid. Configuration rows also get their trigger
 * data, limit entries and a rewritten condition expression.
 */
package kd.wtc.wtes.business.model.util;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.Entity;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtes.business.executor.common.InitHelper;
import kd.wtc.wtes.business.model.rlid.IncrDecrConf;
import kd.wtc.wtes.business.model.rlid.IncrDecrPlan;
import kd.wtc.wtes.business.model.rlid.IncrDecrRule;
import kd.wtc.wtes.business.util.TimeSeqEntityGenerateUtils;
import kd.wtc.wtes.common.constants.TimeConstants;
import kd.wtc.wtes.common.util.Strings;

public final class IncrDecrEntityUtils {

    /**
     * 增减处理方案
     */
    public static Map<Long, TimeSeqBo<IncrDecrPlan>> getIncrDecrPlanTimeSeqBo(Set<Long> planIds,
        LocalDate startDate,
        LocalDate endDate) {
        // Results are keyed by boid, not by the history row id; a boid with no history row in the
        // range gets no entry.
        Map<Long, TimeSeqBo<IncrDecrPlan>> result = new HashMap<>(planIds.size());
        HRBaseServiceHelper planHisServiceHelper = new HRBaseServiceHelper("wtp_incdecplan");
        DynamicObject[] hisPlanArray = planHisServiceHelper
            .loadDynamicObjectArray(TimeSeqEntityGenerateUtils.getQueryCondition(planIds, startDate, endDate));
        //存放每个TimeSeqBo下的所有plan历史版本，结构为<boid, List<plan历史版本>>
        Map<Long, List<DynamicObject>> hisPlanCluster = new HashMap<>(planIds.size());
        Set<Long> ruleIds = new HashSet<>();
        // Grouping and rule-id collection happen in one pass, so every rule across every plan
        // version is fetched with a single query below.
        for (DynamicObject hisPlan : hisPlanArray) {
            long fid = hisPlan.getLong("boid");
            // getOrDefault does not insert the new list, so the put two lines down is what stores
            // it for the first row of each boid.
            List<DynamicObject> list = hisPlanCluster.getOrDefault(fid, new LinkedList<>());
            list.add(hisPlan);
            hisPlanCluster.put(fid, list);
            // 收集所有ruleId
            collectRuleIds(hisPlan, ruleIds);
        }
        // 获取对应bo的规则历史版本
        Map<Long, TimeSeqAvailableBo<IncrDecrRule>> ruleBoMap = getIncrDecrRuleTimeSeqBo(ruleIds, startDate, endDate);
        // 构建TimeSeqBo
        for (Map.Entry<Long, List<DynamicObject>> entry : hisPlanCluster.entrySet()) {
            // Each history row becomes one IncrDecrPlan version, and the versions of one boid are
            // handed together to ofMultiTimeSeq.
            List<IncrDecrPlan> hisSeqList = entry.getValue().stream()
                .map(hisPlan -> generateIncrDecrPlan(hisPlan, ruleBoMap))
                .collect(Collectors.toList());
            result.put(entry.getKey(), TimeSeqBo.ofMultiTimeSeq(hisSeqList));
        }
        return result;
    }

    /**
     * Reads the pk of the "incdecrule" reference on every row of "wtp_incdecprzentity". The Set
     * drops rule ids shared by several plan versions.
     */
    private static void collectRuleIds(DynamicObject plan, Set<Long> ruleIds) {
        DynamicObjectCollection ruleEntries = plan.getDynamicObjectCollection("wtp_incdecprzentity");
        for (DynamicObject ruleEntry : ruleEntries) {
            ruleIds.add((Long)ruleEntry.getDynamicObject("incdecrule").getPkValue());
        }
    }

    private static IncrDecrPlan generateIncrDecrPlan(DynamicObject plan, Map<Long, TimeSeqAvailableBo<IncrDecrRule>> ruleBoMap) {
        long id = plan.getLong("id");
        String number = plan.getString("number");
        TimeSeqInfoImpl timeSeqEntity = TimeSeqEntityGenerateUtils.getTimeSeqEntity(plan);
        IncrDecrPlan.Builder builder = IncrDecrPlan.withTimeSeq(id, number, timeSeqEntity);
        DynamicObjectCollection ruleEntries = plan.getDynamicObjectCollection("wtp_incdecprzentity");
        for (DynamicObject ruleEntry : ruleEntries) {
            Long ruleId = (Long)ruleEntry.getDynamicObject("incdecrule").getPkValue();
            // A rule with no version in the date range is absent from ruleBoMap, so null is passed
            // to the builder for it.
            TimeSeqAvailableBo<IncrDecrRule> incrDecrRuleBo = ruleBoMap.get(ruleId);
            builder.addIncrDecrRuleBo(incrDecrRuleBo);
        }
        return builder.build();
    }

    /**
     * 增减处理规则
     */
    public static Map<Long, TimeSeqAvailableBo<IncrDecrRule>> getIncrDecrRuleTimeSeqBo(Set<Long> ruleIds,
            LocalDate startDate,
            LocalDate endDate) {
        // Uses the same grouping as the plan method, but wraps each boid's versions in
        // TimeSeqAvailableBo instead of TimeSeqBo.
        Map<Long, TimeSeqAvailableBo<IncrDecrRule>> result = new HashMap<>(ruleIds.size());
        HRBaseServiceHelper rulesHisServiceHelper = new HRBaseServiceHelper("wtp_incdecrules");
        DynamicObject[] hisRuleArray = rulesHisServiceHelper
                .loadDynamicObjectArray(TimeSeqEntityGenerateUtils.getQueryCondition(ruleIds, startDate, endDate));
        // 获取ruleConfId
        Set<Long> confIds = new HashSet<>();
        // 存放每个TimeSeqBo下的所有rule历史版本，结构为<boid, List<rule历史版本>>
        Map<Long, List<DynamicObject>> hisRuleCluster = new HashMap<>(ruleIds.size());
        for (DynamicObject hisRule : hisRuleArray) {
            long fid = hisRule.getLong("boid");
            List<DynamicObject> list = hisRuleCluster.getOrDefault(fid, new LinkedList<>());
            list.add(hisRule);
            hisRuleCluster.put(fid, list);
            collectConfIds(hisRule, confIds);
        }

        // Conditions are keyed by the history row "id", not by boid, which is why
        // generateIncrDecrRule looks them up with the row's own id.
        Map<Long, List<Entity>> conditionMap =
                InitHelper.createConditionMap("wtp_incdecrules", Arrays.stream(hisRuleArray).map(dy -> dy.getLong("id")).collect(Collectors.toSet()));

        // 获取对应bo的参数历史版本
        Map<Long, TimeSeqBo<IncrDecrConf>> confBoMap = getIncrDecrConfTimeSeqBo(confIds, startDate, endDate);
        // 构建TimeSeqBo
        for (Map.Entry<Long, List<DynamicObject>> entry : hisRuleCluster.entrySet()) {
            List<IncrDecrRule> hisSeqList = entry.getValue().stream()
                .map(hisRule -> generateIncrDecrRule(hisRule, confBoMap, conditionMap))
                .collect(Collectors.toList());
            result.put(entry.getKey(), TimeSeqAvailableBo.ofMultiTimeSeq(hisSeqList));
        }
        return result;
    }

    private static void collectConfIds(DynamicObject rule, Set<Long> confIds) {
        DynamicObjectCollection entries = rule.getDynamicObjectCollection("wtp_rulessettingentity");
        for (DynamicObject entry : entries) {
            confIds.add((Long)entry.getDynamicObject("incdecconfig").getPkValue());
        }
    }

    private static IncrDecrRule generateIncrDecrRule(DynamicObject rule, Map<Long, TimeSeqBo<IncrDecrConf>> confBoMap,
        Map<Long, List<Entity>> conditionMap) {
        long id = rule.getLong("id");
        String number = rule.getString("number");
        TimeSeqInfoImpl timeSeqEntity = TimeSeqEntityGenerateUtils.getTimeSeqEntity(rule);
        IncrDecrRule.Builder builder = IncrDecrRule.withTimeSeq(id, number, timeSeqEntity);
        builder.setCondition(dealConditionStr(conditionMap, id));
        DynamicObjectCollection entries = rule.getDynamicObjectCollection("wtp_rulessettingentity");
        for (DynamicObject row : entries) {
            Long confId = (Long)row.getDynamicObject("incdecconfig").getPkValue();
            // As with rules, a configuration with no version in the range gives null here.
            TimeSeqBo<IncrDecrConf> incrDecrConfBo = confBoMap.get(confId);
            builder.addTuple(incrDecrConfBo);
        }
        return builder.build();
    }

    /**
     * Uses only the first Entity listed for the rule version and returns its number. A missing
     * map, missing list or null first element gives an empty string.
     */
    private static String dealConditionStr(
        Map<Long, List<Entity>> conditionMap, long id) {
        if (null != conditionMap && null != conditionMap.get(id) && null != conditionMap.get(id).get(0)) {
            return conditionMap.get(id).get(0).getNumber();
        }
        return "";
    }

    /**
     * Configurations are the bottom of the cascade, so grouping by boid is the only work before
     * building, and no further ids are collected.
     */
    private static Map<Long, TimeSeqBo<IncrDecrConf>> getIncrDecrConfTimeSeqBo(Set<Long> confIds, LocalDate startDate,
            LocalDate endDate) {
        Map<Long, TimeSeqBo<IncrDecrConf>> result = new HashMap<>(confIds.size());
        HRBaseServiceHelper confHisServiceHelper = new HRBaseServiceHelper("wtp_incdecconf");
        DynamicObject[] hisConfArray = confHisServiceHelper
                .loadDynamicObjectArray(TimeSeqEntityGenerateUtils.getQueryCondition(confIds, startDate, endDate));
        //存放每个TimeSeqBo下的所有conf历史版本，结构为<boid, List<conf历史版本>>
        Map<Long, List<DynamicObject>> hisConfCluster = new HashMap<>(confIds.size());
        for (DynamicObject hisConf : hisConfArray) {
            long fid = hisConf.getLong("boid");
            List<DynamicObject> list = hisConfCluster.getOrDefault(fid, new LinkedList<>());
            list.add(hisConf);
            hisConfCluster.put(fid, list);
        }
        // 构建TimeSeqBo
        for (Map.Entry<Long, List<DynamicObject>> entry : hisConfCluster.entrySet()) {
            List<IncrDecrConf> hisSeqList = entry.getValue().stream()
                    .map(IncrDecrEntityUtils::generateIncrDecrConf)
                    .collect(Collectors.toList());
            result.put(entry.getKey(), TimeSeqBo.ofMultiTimeSeq(hisSeqList));
        }
        return result;
    }

    private static IncrDecrConf generateIncrDecrConf(DynamicObject conf) {
        long id = conf.getLong("id");
        String number = conf.getString("number");
        TimeSeqInfoImpl timeSeqEntity = TimeSeqEntityGenerateUtils.getTimeSeqEntity(conf);
        IncrDecrConf.Builder builder = IncrDecrConf.withTimeSeq(id, number, timeSeqEntity);
        String triggerMode = conf.getString("triggertype");
        builder.triggerMode(triggerMode);
        // Trigger mode "B" reads the trigger time and the clock-period flag, and "A" reads the
        // limit entries. Any other mode sets neither. The fields set after the branch are filled
        // for every mode.
        if ("B".equals(triggerMode)) {
            builder.triggerTime(conf.getLong("triggertime")).clockPeriod(conf.getBoolean("clockperiod"));
        } else if ("A".equals(triggerMode)) {
            limitEntryBuild(conf, builder);
        }
        // 目标考勤项目id
        builder.triggerProjectId((Long) conf.getDynamicObject("tarattitem").getPkValue())
                .amount(conf.getBigDecimal("incdecvalue"))
                .incdecrelation(conf.getString("incdecrelation"))
                .relateExpress(parseToCulCondition(conf.getString("condition")));
        return builder.build();
    }

    /**
     * js 表达式转culengine表达式
     */
    private static String parseToCulCondition(String condition) {
        // Each replaceAll treats its first argument as a regex and its second as a replacement
        // text. That is why the full-width opening parenthesis is replaced by an escaped "\\(",
        // which yields a plain "(". The localized words for or and and become the engine keywords,
        // and no-break spaces become ordinary spaces. With the default resource texts, "（x > 1 并且
        // y < 2）" becomes "(x > 1 and y < 2)".
        return condition
                // 全角括号转为半角括号
                .replaceAll("（", "\\(").replaceAll("）", ")")
                .replaceAll(ResManager.loadKDString("或者", "IncrDecrEntityUtils_0", "wtc-wtes-business"), "or")
                .replaceAll(ResManager.loadKDString("并且", "IncrDecrEntityUtils_1", "wtc-wtes-business"), "and")
                .replaceAll("\u00A0", " ");
    }

    /**
     * Maps weekday codes "1" (Monday) to "7" (Sunday) to the TimeConstants offset of that day's
     * midnight, counted from Monday's start, so "3" gives SECOND_OF_TWO_DAY. Any other code
     * returns -1, and a null code throws NullPointerException from the string switch.
     */
    public static int getBaseSecond(String weekDay) {
        switch (weekDay) {
            case "1":
                // 周一 00:00:00
                return TimeConstants.SECOND_OF_ZERO_DAY;
            case "2":
                // 周二 00:00:00
                return TimeConstants.SECOND_OF_ONE_DAY;
            case "3":
                // 周三 00:00:00
                return TimeConstants.SECOND_OF_TWO_DAY;
            case "4":
                // 周四 00:00:00
                return TimeConstants.SECOND_OF_THREE_DAY;
            case "5":
                // 周五 00:00:00
                return TimeConstants.SECOND_OF_FOUR_DAY;
            case "6":
                // 周六 00:00:00
                return TimeConstants.SECOND_OF_FIVE_DAY;
            case "7":
                // 周日 00:00:00
                return TimeConstants.SECOND_OF_SIX_DAY;
            default:
                // WRONG INDEX
                return -1;
        }
    }

    /**
     * Builds one LimitEntry per "limitentry" row, copying the floor logic, floor value and limit
     * index as read, and adds the selected item ids and a parser text.
     */
    private static void limitEntryBuild(DynamicObject conf, IncrDecrConf.Builder builder) {
        DynamicObjectCollection limitEntryColl = conf.getDynamicObjectCollection("limitentry");
        List<IncrDecrConf.LimitEntry> limitEntries = Lists.newArrayList();
        limitEntryColl.forEach(dy -> {
            IncrDecrConf.LimitEntry limitEntry = new IncrDecrConf.LimitEntry();
            // Reads each selected item's id through the "fbasedataid.id" path of the "attitems"
            // multi-select rows, keeping the rows' order.
            List<Long> attItems = dy.getDynamicObjectCollection("attitems").stream().map(att -> att.getLong("fbasedataid.id"))
                    .collect(Collectors.toList());
            limitEntry.setAttItems(attItems);
            // The parser text is "( attValue <floorlogic> <floorvalue> )" with every token
            // separated by a space; for example, floor logic ">=" and floor value 8 give "(
            // attValue >= 8 )". When the floor logic is empty, the text stays empty.
            StringBuilder sbr = new StringBuilder();
            // begin '('
            if (Strings.isNotEmpty(dy.getString("floorlogic"))) {
                sbr.append('(');
            }
            if (Strings.isNotEmpty(dy.getString("floorlogic"))) {
                sbr.append(' ').append("attValue");
                sbr.append(' ').append(dy.getString("floorlogic"));
                sbr.append(' ').append(dy.getBigDecimal("floorvalue"));
            }
            // end ')'
            if (Strings.isNotEmpty(dy.getString("floorlogic"))) {
                sbr.append(" )");
            }
            limitEntry.setFloorLogic(dy.getString("floorlogic"));
            limitEntry.setFloorValue(dy.getBigDecimal("floorvalue"));
            limitEntry.setLimitIndex(dy.getString("limitindex"));
            limitEntry.setParser(sbr.toString());
            limitEntries.add(limitEntry);
        });
        // The list is handed to the builder once, after all rows are converted; an empty
        // "limitentry" gives an empty list, not null.
        builder.limitEntry(limitEntries);
    }
}
