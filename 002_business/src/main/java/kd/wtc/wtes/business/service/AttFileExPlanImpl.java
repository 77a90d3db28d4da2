/*
 * Builds, per file entry id, an available-time sequence of ExAttPackage from Ex scheme history
 * versions in the date range. It loads the scheme versions, collects the rule ids they reference,
 * and loads those wtp_exrule versions with their configurations. Scheme and rule versions are both
 * grouped by boid, so getExSchemeHisList can join each scheme's versions with its rules.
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
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.common.enums.AttFilePlanEnum;
import kd.wtc.wtes.business.executor.rlex.ExCalHelper;
import kd.wtc.wtes.business.init.IAttFilePlan;
import kd.wtc.wtes.business.model.ExAttPackage;

public class AttFileExPlanImpl implements IAttFilePlan {

    @Override
    public Map<Long, TimeSeqAvailableBo<ExAttPackage>> getAttFilePlanSeq(Set<Long> fileEntryIds, LocalDate startDate, LocalDate endDate) {
        Map<Long, TimeSeqAvailableBo<ExAttPackage>> resultMap = Maps.newHashMapWithExpectedSize(fileEntryIds.size());
        //考勤档案异常设置历史list
        DynamicObject[] exSchemeHisArr = ExCalHelper.getHisDyArr(AttFilePlanEnum.EXS.getEntityNumber(), fileEntryIds, startDate, endDate);
        //循环分组
        Map<Long, List<DynamicObject>> schemeHisMap = Arrays.stream(exSchemeHisArr).collect(Collectors.groupingBy(dy -> dy.getLong("boid")));


        //异常规则id组装list
        Set<Long> ruleIdHisSet = getRuleIdList(exSchemeHisArr);
        //异常规则历史list
        DynamicObject[] exRuleHisArr = ExCalHelper.getHisDyArr("wtp_exrule", ruleIdHisSet, startDate, endDate);
        //循环分组类型的异常规则历史list
        Map<Long, List<DynamicObject>> ruleHisMap = Arrays.stream(exRuleHisArr).collect(Collectors.groupingBy(dy -> dy.getLong("boid")));
        //异常规则配置的query
        Map<Long, List<DynamicObject>> configHisMap = ExCalHelper.getExConfMap(startDate, endDate, exRuleHisArr);

        // Ids with no scheme version in range are left out of the result map instead of being
        // mapped to an empty sequence.
        for (Long schemeId : fileEntryIds) {
            List<DynamicObject> dynamicObjectList = schemeHisMap.get(schemeId);
            if (null != dynamicObjectList) {
                resultMap.put(schemeId, new TimeSeqAvailableBo<>(ExCalHelper.getExSchemeHisList(schemeHisMap.get(schemeId), ruleHisMap, configHisMap)));
            }
        }
        return resultMap;
    }

    /**
     * Collects the rule.id of each scheme version, and the set drops repeats: versions referencing
     * rules 5, 5 and 7 yield {5, 7}.
     */
    private Set<Long> getRuleIdList(DynamicObject[] exSchemeHisList) {
        Set<Long> ruleIdSet = Sets.newHashSetWithExpectedSize(16);
        for (DynamicObject exSchemeHis : exSchemeHisList) {
            ruleIdSet.add(exSchemeHis.getLong("rule.id"));
        }
        return ruleIdSet;
    }
}
