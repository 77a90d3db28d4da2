/*
 * IAttFilePlan implementation for IncrDecrPlan. It passes the file entry ids and date range
 * directly to IncrDecrEntityUtils, which builds the per-id time-sequence map.
 */
package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.init.IAttFilePlan;
import kd.wtc.wtes.business.model.rlid.IncrDecrPlan;
import kd.wtc.wtes.business.model.util.IncrDecrEntityUtils;

public class AttFileIncrDecrPlanImpl implements IAttFilePlan {

    @Override
    public Map<Long, TimeSeqBo<IncrDecrPlan>> getAttFilePlanSeq(Set<Long> fileEntryIds, LocalDate startDate, LocalDate endDate) {
        return IncrDecrEntityUtils.getIncrDecrPlanTimeSeqBo(fileEntryIds, startDate, endDate);
    }

}
