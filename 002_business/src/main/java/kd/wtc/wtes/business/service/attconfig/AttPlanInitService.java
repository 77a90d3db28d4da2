/*
 * Loads the historical versions of attendance plans, the rules they reference and the custom
 * durations those rules reference, then turns each into a per-business-id timeline. A caller is
 * expected to chain the calls. First query plan versions and collect rule ids from them. Then
 * query rule versions and collect custom-duration ids from them, then query custom-duration
 * versions. The timelines are built in the reverse order: custom durations first, then rules using
 * that map, then plans using the rule map. A reference whose business id is missing from the map
 * passed in is silently dropped from the built object.
 */
package kd.wtc.wtes.business.service.attconfig;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.daterange.DateRangeServiceImpl;
import kd.wtc.wtbs.business.ruleengine.RuleEngineQueryServiceImpl;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtes.business.model.attconfig.AttCustomDuration;
import kd.wtc.wtes.business.model.attconfig.AttPlan;
import kd.wtc.wtes.business.model.attconfig.AttRule;
import kd.wtc.wtes.business.util.TimeSeqEntityGenerateUtils;

public class AttPlanInitService {

    private static final Log LOG = LogFactory.getLog(AttPlanInitService.class);

    /**
     * Single shared instance. The constructor is private and the class keeps no mutable state, so
     * all callers use getInstance().
     */
    private static final AttPlanInitService INS = new AttPlanInitService();

    /**
     * One query helper per entity: plans, rules and custom durations.
     */
    private static final HRBaseServiceHelper PLAN_HELPER = new HRBaseServiceHelper("wtp_attendplan");
    private static final HRBaseServiceHelper RULE_HELPER = new HRBaseServiceHelper("wtp_attendrule");
    private static final HRBaseServiceHelper CUSTOM_DURATION_HELPER = new HRBaseServiceHelper("wtp_attcustime");

    /**
     * The selected fields must include everything read later. For example, the plan entry's
     * attrule and seq are read by getAttRuleBoIdSetByAttPlan and by the sort in
     * getAttPlanTimeBoMap.
     */
    private static final String PLAN_FIELDS = "id,name,boid,number,bsled,bsed,setruleway,attplanruleentry.attrule,attplanruleentry.seq";
    private static final String RULE_FIELDS = "id,name,boid,number,bsled,bsed,attitem1010,attitem1020,attendruleentity.attcustime";
    private static final String CUSTOM_DURATION_FIELDS = "id,name,boid,number,bsled,bsed,attcustimeattentity.attitemcus,attcustimeattentity.calcmethod,condentity.existatt,condentity.nocountatt,attitem";

    public static AttPlanInitService getInstance(){
        return INS;
    }

    private AttPlanInitService(){}

    /**
     * 计算范围内部分支持多版本（BOID加日期范围），按此参数查询考勤方案所有的历史版本
     */
    public DynamicObject[] queryAttendancePlanHisVersions(Collection<Long> planBoIdSet, LocalDate startDate, LocalDate endDate){
        // The business ids and date range are turned into filters by TimeSeqEntityGenerateUtils,
        // so every version matching those filters is returned, not only the one current at a
        // single date.
        LOG.info("queryAttendancePlanHisVersions.params:{},{},{}", planBoIdSet, startDate, endDate);
        // 构建生效日期查询条件
        QFilter[] qFilters = TimeSeqEntityGenerateUtils.getQueryCondition(planBoIdSet, startDate, endDate);
        return PLAN_HELPER.query(PLAN_FIELDS, qFilters);
    }

    /**
     * 计算范围内部分支持多版本（BOID加日期范围），按此参数查询规则所有的历史版本
     */
    public DynamicObject[] queryAttendanceRuleHisVersions(Collection<Long> ruleBoIdSet,LocalDate startDate, LocalDate endDate){
        LOG.info("queryAttendanceRuleHisVersions.params:{},{},{}", ruleBoIdSet, startDate, endDate);
        // Same filter building as the plan query, applied to the rule entity.
        QFilter[] qFilters = TimeSeqEntityGenerateUtils.getQueryCondition(ruleBoIdSet, startDate, endDate);
        return RULE_HELPER.query(RULE_FIELDS, qFilters);
    }

    /**
     * 计算范围内部分支持多版本（BOID加日期范围），按此参数查询自定义时长所有的历史版本
     */
    public DynamicObject[] queryCustomDurationHisVersions(Collection<Long> cusDurationBoIdSet,LocalDate startDate, LocalDate endDate){
        LOG.info("queryCustomDurationHisVersions.params:{},{},{}", cusDurationBoIdSet, startDate, endDate);
        // Same filter building as the plan query, applied to the custom-duration entity.
        QFilter[] qFilters = TimeSeqEntityGenerateUtils.getQueryCondition(cusDurationBoIdSet, startDate, endDate);
        return CUSTOM_DURATION_HELPER.query(CUSTOM_DURATION_FIELDS, qFilters);
    }

    /**
     * 获取考勤方案用到的规则BOID
     */
    public Set<Long> getAttRuleBoIdSetByAttPlan(DynamicObject[] attPlanDys){
        // The id stored in each plan rule entry is used as a rule business id, matching how
        // getAttPlanTimeBoMap looks it up in the rule map. Collecting into a set removes rules
        // shared by several plans or versions.
        return Arrays.stream(attPlanDys)
                .flatMap(dyo -> dyo.getDynamicObjectCollection("attplanruleentry").stream())
                .map(dyo -> dyo.getLong("attrule.id"))
                .collect(Collectors.toSet());
    }

    /**
     * 获取规则用到的自定义时长的BOID
     */
    public Set<Long> getAttCusBoIdSetByAttPlan(DynamicObject[] attRuleDys){
        // Same pattern for rule entries: each referenced custom-duration id is collected once
        // across all rule versions.
        return Arrays.stream(attRuleDys)
                .flatMap(dyo -> dyo.getDynamicObjectCollection("attendruleentity").stream())
                .map(dyo -> dyo.getLong("attcustime.id"))
                .collect(Collectors.toSet());
    }

    /**
     * 自定义时长实体根据自定义时长BOID分组后转为时间轴，用于规则时长引用
     */
    public Map<Long, TimeSeqBo<AttCustomDuration>> getAttCustomDurationTimeBoMap(DynamicObject[] cusDurationDys){
        // Versions are grouped by boid, so each key gets one timeline containing all of its
        // historical versions.
        Map<Long, List<DynamicObject>> groupMap = Arrays.stream(cusDurationDys)
                .collect(Collectors.groupingBy(dyo -> dyo.getLong("boid")));
        Map<Long, TimeSeqBo<AttCustomDuration>> resultMap = Maps.newHashMapWithExpectedSize(groupMap.size());
        for (Map.Entry<Long, List<DynamicObject>> entry : groupMap.entrySet()) {
            List<DynamicObject> cusDurationHisVersionDys = entry.getValue();
            resultMap.put(entry.getKey(), customDurationHisVersionDys2TimeBo(cusDurationHisVersionDys));
        }
        LOG.info("getAttCustomDurationTimeBoMap.result:{}", resultMap.keySet());
        return resultMap;
    }

    /**
     * 考勤规则实体根据规则BOID分组后转为时间轴，用于考勤方案引用
     */
    public Map<Long, TimeSeqBo<AttRule>> getAttRuleTimeBoMap(DynamicObject[] attRuleDys, Map<Long, TimeSeqBo<AttCustomDuration>> cusDurationTimeBoMap){
        // Date-range conditions are fetched once for all rule version ids instead of per version.
        // A version with no stored condition gets null from the map.
        Set<Long> pkIdSet = Arrays.stream(attRuleDys).map(dy -> dy.getLong("id")).collect(Collectors.toSet());
        Map<Long, String> dateRangeConditionMap = new DateRangeServiceImpl().queryDateRangeCondition("wtp_attendrule", pkIdSet);
        // Rule versions are grouped by boid. That boid is the key getAttPlanTimeBoMap uses when
        // resolving plan entries.
        Map<Long, List<DynamicObject>> groupMap = Arrays.stream(attRuleDys)
                .collect(Collectors.groupingBy(dyo -> dyo.getLong("boid")));
        Map<Long, TimeSeqBo<AttRule>> resultMap = Maps.newHashMapWithExpectedSize(groupMap.size());
        List<TimeSeqBo<AttCustomDuration>> attCustomDurationTimeBoList;
        // Declared outside the loops and reassigned for every version; nothing carries over
        // between iterations.
        TimeSeqInfoImpl timeSeqEntity;
        for (Map.Entry<Long, List<DynamicObject>> entry : groupMap.entrySet()) {
            List<DynamicObject> attRuleHisVersionDys = entry.getValue();
            List<AttRule> attRuleHisVersionTimeBos = Lists.newArrayListWithExpectedSize(attRuleHisVersionDys.size());
            for (DynamicObject attRuleHisVersionDy : attRuleHisVersionDys) {
                Long id = attRuleHisVersionDy.getLong("id");
                timeSeqEntity = TimeSeqEntityGenerateUtils.getTimeSeqEntity(attRuleHisVersionDy);
                // Each custom-duration reference is resolved by id in cusDurationTimeBoMap.
                // References absent from the map are filtered out, so a rule may end with fewer
                // durations than entries.
                attCustomDurationTimeBoList = attRuleHisVersionDy.getDynamicObjectCollection("attendruleentity").stream()
                        .map(dy -> cusDurationTimeBoMap.get(dy.getLong("attcustime.id")))
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
                attRuleHisVersionTimeBos.add(AttRule.create()
                        .setTimeSeqEntity(timeSeqEntity)
                        .setAttCustomDurations(attCustomDurationTimeBoList)
                        .setConditionJson(dateRangeConditionMap.get(id))
                        .build());
            }
            // All versions of one rule business id are wrapped in a single TimeSeqAvailableBo.
            resultMap.put(entry.getKey(), new TimeSeqAvailableBo(attRuleHisVersionTimeBos));
        }
        LOG.info("getAttRuleTimeBoMap.result:{}", resultMap.keySet());
        return resultMap;
    }

    /**
     * 考勤方案实体根据方案BOID分组后转为时间轴
     */
    public Map<Long, TimeSeqBo<AttPlan>> getAttPlanTimeBoMap(DynamicObject[] attPlanDys, Map<Long, TimeSeqBo<AttRule>> attRuleTimeBoMap){
        Map<Long, List<DynamicObject>> groupMap = Arrays.stream(attPlanDys)
                .collect(Collectors.groupingBy(dyo -> dyo.getLong("boid")));
        // The rule-engine association is looked up by plan version id, in one call for all
        // versions.
        List<Long> planVersionIds = Arrays.stream(attPlanDys).map(dy -> dy.getLong("id")).collect(Collectors.toList());
        Map<Long, String> ruleSetMap = RuleEngineQueryServiceImpl.getInstance().queryRuleEngineAssociation(planVersionIds);
        LOG.info("getAttPlanTimeBoMap.params:{},result:{}", planVersionIds, ruleSetMap);
        Map<Long, TimeSeqBo<AttPlan>> resultMap = Maps.newHashMapWithExpectedSize(groupMap.size());
        for (Map.Entry<Long, List<DynamicObject>> entry : groupMap.entrySet()) {
            List<DynamicObject> attPlanHisVersionDys = entry.getValue();
            List<AttPlan> attPlanHisVersionTimeBos = Lists.newArrayListWithExpectedSize(attPlanHisVersionDys.size());
            for (DynamicObject attPlanHisVersionDy : attPlanHisVersionDys) {
                TimeSeqInfoImpl timeSeqEntity = TimeSeqEntityGenerateUtils.getTimeSeqEntity(attPlanHisVersionDy);
                // setRuleWay comes from the rule-engine association map, not from the plan row. It
                // is null when a version has no association.
                String setRuleWay = ruleSetMap.get(timeSeqEntity.getId());
                // 规则引擎设置后，无需使用静态设置的规则；
                List<TimeSeqBo<AttRule>> attRuleTimeBoList;
                // Value "2" means the rule engine supplies rules, so the plan's static rule list
                // is left empty. Any other value, including null, uses the static entries.
                if ("2".equals(setRuleWay)) {
                    attRuleTimeBoList = new ArrayList<>(0);
                } else {
                    // Entries are ordered by seq ascending before lookup. Example: seq 2 → rule A
                    // and seq 1 → rule B give [B, A]; if B's business id is not in
                    // attRuleTimeBoMap, the result is [A].
                    attRuleTimeBoList = attPlanHisVersionDy.getDynamicObjectCollection("attplanruleentry").stream()
                            .sorted(Comparator.comparingInt(dy -> dy.getInt("seq")))
                            .map(dy -> attRuleTimeBoMap.get(dy.getLong("attrule.id")))
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());
                }
                attPlanHisVersionTimeBos.add(AttPlan.create()
                        .setTimeSeqEntity(timeSeqEntity)
                        .setSutRuleWay(setRuleWay)
                        .setAttRuleList(attRuleTimeBoList)
                        .build());
            }
            // Each plan business id maps to one timeline of all its queried versions.
            resultMap.put(entry.getKey(), new TimeSeqAvailableBo(attPlanHisVersionTimeBos));
        }
        LOG.info("getAttPlanTimeBoMap.result:{}", resultMap.keySet());
        return resultMap;
    }

    /**
     * 自定义时长实体列表转为时间轴
     */
    private TimeSeqAvailableBo<AttCustomDuration> customDurationHisVersionDys2TimeBo(List<DynamicObject> cusDurationHisVersionDys){
        // Builds one AttCustomDuration per version, with its own time-sequence info.
        List<AttCustomDuration> cusDurationHisVersionTimeBos = Lists.newArrayListWithExpectedSize(cusDurationHisVersionDys.size());
        for (DynamicObject cusDurationHisVersionDy : cusDurationHisVersionDys) {
            TimeSeqInfoImpl timeSeqEntity = TimeSeqEntityGenerateUtils.getTimeSeqEntity(cusDurationHisVersionDy);
            // Each duration entry becomes a pair of the custom attendance item id and its
            // calcmethod string, in collection order.
            List<Tuple<Long, String>> durationEntryList = cusDurationHisVersionDy.getDynamicObjectCollection("attcustimeattentity").stream()
                    .map(dy -> Tuple.create(dy.getLong("attitemcus.id"), dy.getString("calcmethod")))
                    .collect(Collectors.toList());
            // Each condition entry becomes a pair of the existatt id and the nocountatt id.
            List<Tuple<Long, Long>> condEntryList = cusDurationHisVersionDy.getDynamicObjectCollection("condentity").stream()
                    .map(dy -> Tuple.create(dy.getLong("existatt.id"), dy.getLong("nocountatt.id")))
                    .collect(Collectors.toList());
            // The main attendance item is read both by number and by id from the version row.
            String attItemNumber = cusDurationHisVersionDy.getString("attitem.number");
            Long attItemId = cusDurationHisVersionDy.getLong("attitem.id");
            cusDurationHisVersionTimeBos.add(AttCustomDuration.create()
                    .setTimeSeqInfo(timeSeqEntity)
                    .setDurationEntryList(durationEntryList)
                    .setCondEntryList(condEntryList)
                    .setAttItemNumber(attItemNumber)
                    .setAttItemBid(attItemId)
                    .build());
        }
        return new TimeSeqAvailableBo<>(cusDurationHisVersionTimeBos);
    }

}
