/*
 * Builds the time-sequenced vacation plan and rule packages that the vacation evaluators read,
 * from loaded history DynamicObject rows. getPlanHisList walks each plan version and reads its
 * "entryentity" rows for rule ids. For each id, dealOneRule turns all loaded versions of that rule
 * into VaRulePackage objects, and each plan version is paired with its own id, boid and date
 * range. getHisDyArr loads history rows for a set of ids and a date window, and checkEmpty lets
 * evaluators stop early when the context holds no raw time buckets. The helper keeps no state;
 * callers pass in maps keyed by rule id.
 */
package kd.wtc.wtes.business.executor.rlva;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.Entity;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.common.enums.HisDataStatus;
import kd.wtc.wtes.business.model.VaAttPackage;
import kd.wtc.wtes.business.model.rlva.VaRulePackage;
import kd.wtc.wtes.business.model.rlva.VaTypeConfig;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.util.TimeSeqEntityGenerateUtils;
import kd.wtc.wtes.common.util.CollectionUtils;

public class VaCalHelper{

    /**
     * Returns one VaAttPackage per plan history row, in the same order. ruleHisListMap supplies
     * rule versions keyed by rule id, and conditionMap supplies condition entities keyed by rule
     * version id.
     */
    public static List<VaAttPackage> getPlanHisList(List<DynamicObject> ofCurrPlanHisList, Map<Long, List<DynamicObject>> ruleHisListMap, Map<Long,List<Entity>> conditionMap) {
        List<VaAttPackage> planHisList = Lists.newArrayListWithExpectedSize(ofCurrPlanHisList.size());
        for (DynamicObject planHis : ofCurrPlanHisList) {
            DynamicObjectCollection entryList = planHis.getDynamicObjectCollection("entryentity");
            List<TimeSeqBo<VaRulePackage>> ruleList = getRuleList(entryList,ruleHisListMap,conditionMap);
            TimeSeqInfoImpl timeSeqEntity = getTimeSeqEntity(planHis);
            VaAttPackage vaAttPackage = new VaAttPackage(timeSeqEntity,ruleList);
            planHisList.add(vaAttPackage);
        }
        return planHisList;
    }

    /**
     * Produces one TimeSeqBo per entry row, in entry order. A rule id repeated across rows yields
     * repeated packages, and an id missing from ruleHisListMap yields an empty one.
     */
    private static List<TimeSeqBo<VaRulePackage>> getRuleList(DynamicObjectCollection entryList, Map<Long, List<DynamicObject>> ruleHisListMap, Map<Long,List<Entity>> conditionMap) {
        List<TimeSeqBo<VaRulePackage>> ruleList = Lists.newArrayListWithExpectedSize(entryList.size());
        for (DynamicObject entry : entryList) {
            long ruleId = entry.getLong("vacationrule.id");
            TimeSeqAvailableBo<VaRulePackage> vaRulePackageTimeSeqAvailableBo = dealOneRule(ruleHisListMap,conditionMap, ruleId);
            ruleList.add(vaRulePackageTimeSeqAvailableBo);
        }
        return ruleList;
    }

    /**
     * Each history version of the rule becomes a VaRulePackage carrying its own date range, so the
     * returned bo can pick the version valid on a given date. vatype may be absent, which leaves
     * the config null, while vaitem and resultItem are dereferenced directly and so must be set on
     * every version.
     */
    public static TimeSeqAvailableBo<VaRulePackage> dealOneRule(Map<Long, List<DynamicObject>> ruleHisListMap, Map<Long,List<Entity>> conditionMap, long ruleId) {
        // getOrDefault gives an empty list for unknown ids, so the result then holds no versions
        // rather than failing.
        List<DynamicObject> vaRuleHisList = ruleHisListMap.getOrDefault(ruleId, new ArrayList<>());
        List<VaRulePackage> rulePackageList = new ArrayList<>(10);
        for (DynamicObject vaRuleHis : vaRuleHisList) {
            TimeSeqInfoImpl timeSeqEntity = getTimeSeqEntity(vaRuleHis);
            VaTypeConfig vaTypeConfig = null;
            DynamicObject vatype = vaRuleHis.getDynamicObject("vatype");
            if (vatype != null) {
                vaTypeConfig = new VaTypeConfig(vatype.getLong("id"), vatype.getString("number"));
            }
            long id = vaRuleHis.getLong("id");
            String number = vaRuleHis.getString("number");
            Long vaItem = vaRuleHis.getDynamicObject("vaitem").getLong("id");
            DynamicObject roundRuleItem = vaRuleHis.getDynamicObject("roundruleitem");

            Long resultItem = vaRuleHis.getDynamicObject("resultItem").getLong("id");
            DynamicObject round = vaRuleHis.getDynamicObject("roundrule");
            // A missing rounding rule or rounding item is stored as id 0.
            long roundId = Objects.isNull(round) ? 0 : round.getLong("id");
            long roundRuleItemId = roundRuleItem == null ? 0 : roundRuleItem.getLong("id");
            rulePackageList.add(new VaRulePackage(id, number).setTimeSeqEntity(timeSeqEntity).setRoundRule(roundId)
                    .setCondition(dealConditionStr(conditionMap, id)).setResultItem(resultItem).setVaItem(vaItem)
                    .setVaTypeConfig(vaTypeConfig).setRoundRuleItem(roundRuleItemId));
        }
        return new TimeSeqAvailableBo(rulePackageList);
    }

    /**
     * Only the number of the first condition entity for this rule version is used. A null map, a
     * missing key or a null first element gives "".
     */
    private static String dealConditionStr(Map<Long, List<Entity>> conditionMap, long id) {
        if(null !=conditionMap && null !=conditionMap.get(id) && null != conditionMap.get(id).get(0)){
            return conditionMap.get(id).get(0).getNumber();
        }
        return "";
    }

    /**
     * Copies id, boid and the bsed and bsled dates, converted to local dates, into the
     * time-sequence info used to select versions by date.
     */
    private static TimeSeqInfoImpl getTimeSeqEntity(DynamicObject entity) {
        long id = entity.getLong("id");
        long bid = entity.getLong("boid");
        boolean newFlag = "1".equals(entity.getString("datastatus"));
        LocalDate bsed = getLocalDate(entity.getDate("bsed"));
        LocalDate bsled = getLocalDate(entity.getDate("bsled"));
        HisDataStatus datastatus = HisDataStatus.from(entity.getString("datastatus"));
        return new TimeSeqInfoImpl(id, bid, bsed, bsled);
    }

    /**
     * Converts through the JVM default time zone, so the resulting calendar day depends on that
     * zone; a null date fails at toInstant.
     */
    private static LocalDate getLocalDate(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * Zero ids are removed first, and if none remain an empty array is returned without querying.
     * Otherwise rows of entity "number" are loaded with filters built from the id set and the date
     * window.
     */
    public static DynamicObject[] getHisDyArr(String number, Set<Long> planIdSet, LocalDate startDate, LocalDate endDate) {
        Set<Long> newSet = planIdSet.stream().filter(key -> key != 0L).collect(Collectors.toSet());
        if(CollectionUtils.isEmpty(newSet)){
            return new DynamicObject[0];
        }
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(number);
        QFilter[] qFilters = TimeSeqEntityGenerateUtils.getQueryCondition(newSet,startDate,endDate);
        return serviceHelper.loadDynamicObjectArray(qFilters);
    }

    /**
     * True when the context has no raw time buckets; both vacation evaluators check this before
     * doing any work.
     */
    public static boolean checkEmpty(TieContextStd context) {
        return context.getRawTimeBuckets().isEmpty();
    }
}
