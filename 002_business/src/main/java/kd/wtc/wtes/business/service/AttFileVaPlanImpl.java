/*
 * Builds, per file entry id, an available-time sequence of VaAttPackage. It loads plan history
 * versions for the range, gathers the vacationrule ids from the entry rows of every plan version,
 * and loads those wtp_varule versions and their conditions. getPlanHisList then joins one plan's
 * versions with the rule and condition maps, and the start and end of the run are logged at info
 * level.
 */
package kd.wtc.wtes.business.service;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.Entity;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.common.enums.AttFilePlanEnum;
import kd.wtc.wtes.business.executor.common.InitHelper;
import kd.wtc.wtes.business.executor.rlva.VaCalHelper;
import kd.wtc.wtes.business.init.IAttFilePlan;
import kd.wtc.wtes.business.model.VaAttPackage;

public class AttFileVaPlanImpl implements IAttFilePlan {
    private static final Log log = LogFactory.getLog(AttFileVaPlanImpl.class);

    @Override
    public Map<Long, TimeSeqAvailableBo<VaAttPackage>> getAttFilePlanSeq(Set<Long> fileEntryIds, LocalDate startDate, LocalDate endDate) {
        log.info("休假计算配置详情包配置逻辑开始。。。");
        Map<Long, TimeSeqAvailableBo<VaAttPackage>> resultMap = Maps.newHashMapWithExpectedSize(fileEntryIds.size());

        DynamicObject[] vaPlanHisList = VaCalHelper.getHisDyArr(AttFilePlanEnum.VP.getEntityNumber(), fileEntryIds, startDate, endDate);

        // Grouping by boid maps each plan id to all of its versions in range.
        Map<Long, List<DynamicObject>> planMap = Arrays.stream(vaPlanHisList).collect(Collectors.groupingBy(dy -> dy.getLong("boid")));

        Set<Long> ruleIdList = getRuleIdList(vaPlanHisList);
        //查询规则历史list
        DynamicObject[] vaRuleHisList = VaCalHelper.getHisDyArr("wtp_varule", ruleIdList, startDate, endDate);

        //循环分组规则历史list
        Map<Long, List<DynamicObject>> ruleHisListMap = Arrays.stream(vaRuleHisList).collect(Collectors.groupingBy(info -> info.getLong("boid")));
        //查询条件list
        Map<Long, List<Entity>> conditionMap = InitHelper.createConditionMap("wtp_varule", Arrays.stream(vaRuleHisList).map(dy -> dy.getLong("id")).collect(Collectors.toSet()));
        // Conditions were requested by rule version id (the id field) rather than by boid, and the
        // whole rule and condition maps are handed to getPlanHisList for each plan.
        for (Long planId : fileEntryIds) {
            List<DynamicObject> dynamicObjectList = planMap.get(planId);
            // Ids with no plan version in range get no entry at all.
            if (null != dynamicObjectList) {
                resultMap.put(planId, new TimeSeqAvailableBo<>(VaCalHelper.getPlanHisList(dynamicObjectList, ruleHisListMap, conditionMap)));
            }
        }
        log.info("休假计算配置详情包配置逻辑结束。。。。");
        return resultMap;
    }

    /**
     * Walks every entryentity row of every plan version. A plan with two versions, each listing
     * rules 3 and 4, still yields {3, 4}.
     */
    private Set<Long> getRuleIdList(DynamicObject[] vaPlanHisList) {
        Set<Long> ruleIdList = Sets.newHashSetWithExpectedSize(16);
        for (DynamicObject vaPlanHis : vaPlanHisList) {
            DynamicObjectCollection entryList = vaPlanHis.getDynamicObjectCollection("entryentity");
            for (DynamicObject entry : entryList) {
                Long ruleId = entry.getLong("vacationrule.id");
                ruleIdList.add(ruleId);
            }
        }
        return ruleIdList;
    }
}
