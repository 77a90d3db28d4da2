/*
 * Builds an ExRulePackage time sequence for each requested rule id. It loads wtp_exrule history
 * versions in the range once, groups them by boid, and loads their configurations for the same
 * range. It then assembles one package per id from both maps.
 */
package kd.wtc.wtes.business.ruleengine.init;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.executor.rlex.ExCalHelper;
import kd.wtc.wtes.business.model.rlex.ExRulePackage;

public class ExRuleInitializer implements IRuleInitializer {
    @Override
    public Map<Long, ? extends TimeSeqBo<? extends AbstractTimeSeqVersion>> initRule(Set<Long> ruleIds, LocalDate startDate, LocalDate endDate) {
        Map<Long, TimeSeqAvailableBo<ExRulePackage>> businessRuleMap = Maps.newHashMapWithExpectedSize(ruleIds.size());
        //查询业务规则历史记录list
        DynamicObject[] bizRuleHisArr = ExCalHelper.getHisDyArr("wtp_exrule", ruleIds, startDate, endDate);
        //按规则id分组业务规则历史list
        Map<Long, List<DynamicObject>> bizRuleHisMap = Arrays.stream(bizRuleHisArr).collect(Collectors.groupingBy(dy -> dy.getLong("boid")));
        //根据时间段和规则历史查询异常规则配置
        Map<Long, List<DynamicObject>> exConfMap = ExCalHelper.getExConfMap(startDate, endDate, bizRuleHisArr);
        // Grouping by boid puts every version of one rule under its id, so versions 101 and 102 of
        // rule 7 give 7 -> [101, 102]. Each requested id gets an entry even when it has no history
        // in range, and getExRule picks its own id out of the shared maps.
        for (Long ruleId : ruleIds) {
            //使用规则id分别组装异常规则包
            businessRuleMap.put(ruleId, ExCalHelper.getExRule(ruleId, bizRuleHisMap, exConfMap));
        }
        return businessRuleMap;
    }
}
