/*
 * Loads attendance result adjustments for a group of attendance persons over a date range,
 * delegating to AttRecordAdjustUtil once ids and both dates are present.
 */
package kd.wtc.wtes.business.service.impl;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjust;
import kd.wtc.wtes.business.service.IAttRecordAdjustService;
import kd.wtc.wtes.business.util.AttRecordAdjustUtil;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * @Description 结果调整服务
 */
public class AttRecordAdjustServiceImpl implements IAttRecordAdjustService {
    Log logger = LogFactory.getLog(AttRecordAdjustServiceImpl.class);
    @Override
    public List<AttRecordAdjust> listByAttPersonIdAndRangeDate(Collection<Long> attPersonIds, LocalDate fromDate, LocalDate toDate) {
        // An empty id collection or a null date returns an empty list with an info log, so the
        // util is not called without ids or bounds.
        if (CollectionUtils.isEmpty(attPersonIds) || fromDate == null || toDate == null ) {
            logger.info("listAttrecordAdjust input is null ,attPersonIds: {} fromDate:{} toDate:{}", attPersonIds, fromDate, toDate);
            return Collections.emptyList();
        }
        return AttRecordAdjustUtil.listByAttPersonIdAndRangeDate(attPersonIds, fromDate, toDate);
    }

}
