/*
 * Rule initializer for wtp_incdecrules. It hands the rule ids and date range straight to
 * IncrDecrEntityUtils, which builds and returns the per-rule time-sequence map.
 */
package kd.wtc.wtes.business.ruleengine.init;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.model.util.IncrDecrEntityUtils;

public class IncrDecrRuleInitializer implements IRuleInitializer {
    @Override
    public Map<Long, ? extends TimeSeqBo<? extends AbstractTimeSeqVersion>> initRule(Set<Long> ruleIds, LocalDate startDate, LocalDate endDate) {
        return IncrDecrEntityUtils.getIncrDecrRuleTimeSeqBo(ruleIds, startDate, endDate);
    }
}
