/*
 * Lists attendance status configurations whose versions are valid in a date range, delegating the
 * lookup to AttStatusUtil.
 */
package kd.wtc.wtes.business.service.impl;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.model.rlra.AttStatusConfigEntity;
import kd.wtc.wtes.business.service.IAttStatusConfigService;
import kd.wtc.wtes.business.util.AttStatusUtil;

/**
 * @Description 考勤状态配置服务实现
 */
public class AttStatusConfigServiceImpl implements IAttStatusConfigService {
  Log logger = LogFactory.getLog(AttStatusConfigServiceImpl.class);

  @Override
  public List<AttStatusConfigEntity> listValidHisVersionsInRangeDate(LocalDate fromDate, LocalDate toDate) {
    // A null bound returns an immutable empty list and logs the inputs instead of throwing; the
    // dates are otherwise passed on unchecked.
    if (fromDate == null || toDate == null ) {
      logger.info("listValidHisVersionsInRangeDate_input_is_null ,fromDate:{} toDate:{}", fromDate, toDate);
      return Collections.emptyList();
    }
    return AttStatusUtil.listValidVersionAttStatusInRangeDate(fromDate,toDate);
  }
}
