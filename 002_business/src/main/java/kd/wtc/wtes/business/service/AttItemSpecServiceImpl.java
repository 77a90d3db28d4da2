/*
 * Lists AttItemSpec history versions valid within a date range, delegating to AttItemSpecUtil
 * after an input guard.
 */
package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.util.AttItemSpecUtil;

public class AttItemSpecServiceImpl implements IAttItemSpecService {

    Log logger = LogFactory.getLog(AttItemSpecServiceImpl.class);

    @Override
    public List<AttItemSpec> listValidHisVersionsInRangeDate(LocalDate fromDate, LocalDate toDate) {
        // Either date being null logs the inputs and returns an immutable empty list without
        // reaching the util. The order of the two dates is not compared.
        if (fromDate == null || toDate == null) {
            logger.info("listValidHisVersionsInRangeDate input is null ,fromDate:{} toDate:{}", fromDate, toDate);
            return Collections.emptyList();
        }

        return AttItemSpecUtil.listValidHisVersionsInRangeDate(fromDate, toDate);
    }
}
