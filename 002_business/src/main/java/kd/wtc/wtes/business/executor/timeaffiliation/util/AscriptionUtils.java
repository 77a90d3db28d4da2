/*
 * Loads date ascription rule versions from the wtp_mhsascription entity and groups them into one
 * time-series object per business id. One query, built by TimeSeqEntityGenerateUtils for the ids
 * and date range, fetches all rows. Each row becomes a TimeAscriptionRule, the rules are bucketed
 * by boid, and each bucket is then wrapped with TimeSeqBo.ofMultiTimeSeq.
 */
package kd.wtc.wtes.business.executor.timeaffiliation.util;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.executor.timeaffiliation.model.TimeAscriptionRule;
import kd.wtc.wtes.business.util.TimeSeqEntityGenerateUtils;

/**
 * description: 日期归属规则工具类
 */
public final class AscriptionUtils {

    /**
     * 日期归属规则实体
     */
    public static final String ENTITY_TIME_ASCRIPTION = "wtp_mhsascription";

    private static final String FIELD_NO_HOLIDAY_ASCRIPTION = "noholidayascription";

    private static final String FIELD_NO_HOLIDAY_SPLIT_TIME = "noholidaysplittime";

    private AscriptionUtils() {
    }

    /**
     * 查询日期范围内有效的日期归属规则历史版本，按boid组成时序对象；范围内没有版本的id不在结果中。
     */
    public static Map<Long, TimeSeqBo<TimeAscriptionRule>> getTimeAscriptionRuleBoMap(Set<Long> ascriptionIds,
                                                                                     LocalDate startDate,
                                                                                     LocalDate endDate) {
        // Sized for the requested ids, although ids with no version in range never get an entry.
        Map<Long, TimeSeqBo<TimeAscriptionRule>> result = new HashMap<>(ascriptionIds.size());
        HRBaseServiceHelper helper = new HRBaseServiceHelper(ENTITY_TIME_ASCRIPTION);
        DynamicObject[] hisRules = helper.loadDynamicObjectArray(
                TimeSeqEntityGenerateUtils.getQueryCondition(ascriptionIds, startDate, endDate));
        Map<Long, List<TimeAscriptionRule>> boid2Rules = new HashMap<>(ascriptionIds.size());
        for (DynamicObject hisRule : hisRules) {
            // Each row supplies its time-series info, its ascription code as a string and its
            // split time as an int.
            TimeAscriptionRule rule = new TimeAscriptionRule(TimeSeqEntityGenerateUtils.getTimeSeqEntity(hisRule),
                    hisRule.getString(FIELD_NO_HOLIDAY_ASCRIPTION), hisRule.getInt(FIELD_NO_HOLIDAY_SPLIT_TIME));
            // Rows sharing a boid collect into one list in query order, so all versions of one
            // rule land in the same bucket.
            boid2Rules.computeIfAbsent(hisRule.getLong("boid"), key -> new ArrayList<>()).add(rule);
        }
        // Wrapping happens only after every row is read, so each time-series object receives all
        // versions of its rule.
        for (Map.Entry<Long, List<TimeAscriptionRule>> entry : boid2Rules.entrySet()) {
            result.put(entry.getKey(), TimeSeqBo.ofMultiTimeSeq(entry.getValue()));
        }
        return result;
    }
}
