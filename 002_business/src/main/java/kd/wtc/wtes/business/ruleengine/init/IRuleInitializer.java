/*
 * Contract that turns a set of rule ids and a date range into a map from each rule id to its
 * versioned time sequence.
 */
package kd.wtc.wtes.business.ruleengine.init;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;

public interface IRuleInitializer {
    Map<Long, ? extends TimeSeqBo<? extends AbstractTimeSeqVersion>> initRule(Set<Long> ruleIds, LocalDate startDate, LocalDate endDate);
}
