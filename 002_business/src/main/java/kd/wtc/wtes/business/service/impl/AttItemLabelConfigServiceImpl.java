/*
 * Lists attendance item label configurations whose versions are valid within a date range,
 * delegating the lookup to AttItemLabelUtil.
 */
package kd.wtc.wtes.business.service.impl;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.model.rlra.AttItemLabelConfigEntity;
import kd.wtc.wtes.business.service.IAttItemLabelConfigService;
import kd.wtc.wtes.business.util.AttItemLabelUtil;

/**
 * @Description 考勤项目标签配置服务实现
 */
public class AttItemLabelConfigServiceImpl implements IAttItemLabelConfigService {
  Log logger = LogFactory.getLog(AttItemLabelConfigServiceImpl.class);

  @Override
  public List<AttItemLabelConfigEntity> listValidHisVersionsInRangeDate(LocalDate fromDate, LocalDate toDate) {
    // Either bound being null yields an immutable empty list and an info log rather than an
    // exception; the order of the two dates is not checked here.
    if (fromDate == null || toDate == null ) {
      logger.info("listValidHisVersionsInRangeDate_input_is_null ,fromDate:{} toDate:{}", fromDate, toDate);
      return Collections.emptyList();
    }
    return AttItemLabelUtil.listValidVersionAttItemLabelInRangeDate(fromDate,toDate);
  }
}
