/*
 * Builds a VaRulePackage time sequence for each requested rule id. It loads wtp_varule history
 * versions for the range, groups them by boid, and fetches the conditions attached to those
 * versions. It then assembles each rule's sequence from the version and condition maps.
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
import kd.wtc.wtbs.business.Entity;
import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.executor.common.InitHelper;
import kd.wtc.wtes.business.executor.rlva.VaCalHelper;
import kd.wtc.wtes.business.model.rlva.VaRulePackage;

public class VaRuleInitializer implements IRuleInitializer {
    @Override
    public Map<Long, ? extends TimeSeqBo<? extends AbstractTimeSeqVersion>> initRule(Set<Long> ruleIds, LocalDate startDate, LocalDate endDate) {

        Map<Long, TimeSeqAvailableBo<VaRulePackage>> businessRuleMap = Maps.newHashMapWithExpectedSize(ruleIds.size());

        //查询规则历史list
        DynamicObject[] vaRuleHisList = VaCalHelper.getHisDyArr("wtp_varule", ruleIds, startDate, endDate);
        //循环分组规则历史list
        Map<Long, List<DynamicObject>> ruleHisListMap = Arrays.stream(vaRuleHisList).collect(Collectors.groupingBy(info -> info.getLong("boid")));
        //查询条件list

        Map<Long, List<Entity>> conditionMap = InitHelper.createConditionMap("wtp_varule", Arrays.stream(vaRuleHisList).map(dy -> dy.getLong("id")).collect(Collectors.toSet()));

        // Conditions were requested by history version id (the id field) rather than by boid. Each
        // requested id gets an entry even when no version fell in range, and dealOneRule picks its
        // own id's versions from the maps.
        for (Long ruleId : ruleIds) {

            //组装单个规则的时间序列
            businessRuleMap.put(ruleId, VaCalHelper.dealOneRule(ruleHisListMap, conditionMap, ruleId));
        }

        return businessRuleMap;
    }
}
