/*
 * Builds a time sequence per AttRule id in two layers. It loads rule history versions in the date
 * range, collects the custom-duration ids those versions reference, loads the duration versions
 * for the same range, turns them into time sequences, and feeds them into the rule time-sequence
 * build, whose map it returns.
 */
package kd.wtc.wtes.business.ruleengine.init;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.model.attconfig.AttCustomDuration;
import kd.wtc.wtes.business.service.attconfig.AttPlanInitService;

/**
 * The duration sequences must be built before the rule sequences, because getAttRuleTimeBoMap
 * takes them as an input.
 */
public class AttRuleInitializer implements IRuleInitializer {
    @Override
    public Map<Long, ? extends TimeSeqBo<? extends AbstractTimeSeqVersion>> initRule(Set<Long> ruleIds, LocalDate startDate, LocalDate endDate) {
        // 查询计算方案历史版本
        DynamicObject[] attRuleHisDys = AttPlanInitService.getInstance().queryAttendanceRuleHisVersions(ruleIds, startDate, endDate);
        // 获取计算方案引用的计算形式id
        Set<Long> attCusBoIdSet = AttPlanInitService.getInstance().getAttCusBoIdSetByAttPlan(attRuleHisDys);
        // 查询计算形式历史版本
        DynamicObject[] attCusDys = AttPlanInitService.getInstance().queryCustomDurationHisVersions(attCusBoIdSet, startDate, endDate);
        // 计算计算形式时间序列
        Map<Long, TimeSeqBo<AttCustomDuration>> attCustomDurationTimeBoMap = AttPlanInitService.getInstance().getAttCustomDurationTimeBoMap(attCusDys);
        // 计算计算方案时间序列,并返回
        return AttPlanInitService.getInstance().getAttRuleTimeBoMap(attRuleHisDys, attCustomDurationTimeBoMap);
    }
}
