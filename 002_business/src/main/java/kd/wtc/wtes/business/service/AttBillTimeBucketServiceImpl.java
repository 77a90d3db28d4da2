/*
 * Lists AttBillTimeBucket records for a collection of person ids within a date range, delegating
 * to AttBillTimeBucketUtil after an input guard.
 */
package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.model.AttBillTimeBucket;
import kd.wtc.wtes.business.util.AttBillTimeBucketUtil;
import kd.wtc.wtes.common.util.CollectionUtils;

public class AttBillTimeBucketServiceImpl implements IAttBillTimeBucketService {
    Log logger = LogFactory.getLog(AttBillTimeBucketServiceImpl.class);

    @Override
    public List<AttBillTimeBucket> listByAttPersonIdAndRangeDate(Collection<Long> attPersonIds, LocalDate fromDate, LocalDate toDate) {
        // A null or empty id collection, or either date being null, logs the inputs and returns an
        // immutable empty list without calling the util. The order of the two dates is not
        // checked.
        if (CollectionUtils.isEmpty(attPersonIds) || fromDate == null || toDate == null) {
            logger.info("listByAttPersonIdAndRangeDate input is null ,attPersonIds: {} fromDate:{} toDate:{}", attPersonIds, fromDate, toDate);
            return Collections.emptyList();
        }

        return AttBillTimeBucketUtil.listByAttPersonIdAndRangeDate(attPersonIds, fromDate, toDate);
    }
}
