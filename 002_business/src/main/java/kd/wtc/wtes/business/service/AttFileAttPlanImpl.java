/*
 * Builds an AttPlan time sequence per file entry id across three linked layers: plan versions
 * reference AttRule ids, and rule versions reference custom-duration ids. getAttFilePlanSeq stores
 * its arguments in fields, query then loads every layer's history versions into further fields,
 * and build reads them bottom-up from durations to rules to plans. The calls must run in that
 * order on one instance.
 */
package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.init.IAttFilePlan;
import kd.wtc.wtes.business.model.attconfig.AttCustomDuration;
import kd.wtc.wtes.business.model.attconfig.AttPlan;
import kd.wtc.wtes.business.model.attconfig.AttRule;
import kd.wtc.wtes.business.service.attconfig.AttPlanInitService;

public class AttFileAttPlanImpl implements IAttFilePlan {

    private static final AttPlanInitService INIT_SERVICE = AttPlanInitService.getInstance();

    /**
     * These fields hold one call's inputs and query results, and each call to getAttFilePlanSeq
     * overwrites them.
     */
    private Set<Long> fileEntryIds;

    private LocalDate startDate;

    private LocalDate endDate;

    private DynamicObject[] attPlanDys;

    private DynamicObject[] attRuleDys;

    private DynamicObject[] attCustomDurations;

    @Override
    public Map<Long, TimeSeqBo<AttPlan>> getAttFilePlanSeq(Set<Long> fileEntryIds, LocalDate startDate, LocalDate endDate) {
        this.fileEntryIds = fileEntryIds;
        this.startDate = startDate;
        this.endDate = endDate;
        query();
        return build();
    }

    /**
     * 查询考勤方案的数据(历史版本化)
     */
    private void query() {
        //查询考勤方案历史版本
        this.attPlanDys = INIT_SERVICE.queryAttendancePlanHisVersions(fileEntryIds, startDate, endDate);
        //获取考勤方案引用的计算方案id
        Set<Long> attRuleBoIds = INIT_SERVICE.getAttRuleBoIdSetByAttPlan(attPlanDys);
        //查询计算方案历史版本
        this.attRuleDys = INIT_SERVICE.queryAttendanceRuleHisVersions(attRuleBoIds, startDate, endDate);
        //获取计算方案引用的计算形式id
        Set<Long> attCusBoIds = INIT_SERVICE.getAttCusBoIdSetByAttPlan(attRuleDys);
        //查询计算形式历史版本
        this.attCustomDurations = INIT_SERVICE.queryCustomDurationHisVersions(attCusBoIds, startDate, endDate);
    }

    /**
     * Builds bottom-up because each level's time-sequence map is an input to the level above it.
     */
    private Map<Long, TimeSeqBo<AttPlan>> build() {
        //计算计算形式时间序列
        Map<Long, TimeSeqBo<AttCustomDuration>> attCustomDurationTimeBoMap = INIT_SERVICE.getAttCustomDurationTimeBoMap(attCustomDurations);
        //计算计算方案时间序列
        Map<Long, TimeSeqBo<AttRule>> attRuleTimeBoMap = INIT_SERVICE.getAttRuleTimeBoMap(attRuleDys, attCustomDurationTimeBoMap);

        return INIT_SERVICE.getAttPlanTimeBoMap(attPlanDys, attRuleTimeBoMap);
    }

}
