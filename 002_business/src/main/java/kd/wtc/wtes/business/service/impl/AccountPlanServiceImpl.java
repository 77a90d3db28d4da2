/*
 * Serves accounting schemes for a date range and accountPlanBid by delegating to AccountPlanUtil
 * once both dates are present.
 */
package kd.wtc.wtes.business.service.impl;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.business.service.IAccountPlanService;
import kd.wtc.wtes.business.util.AccountPlanUtil;

/**
 * @Description 核算方案服务
 */
public class AccountPlanServiceImpl implements IAccountPlanService {
  Log logger = LogFactory.getLog(AccountPlanServiceImpl.class);

  @Override
  public List<TieScheme> listByAttPersonIdAndRangeDate(LocalDate fromDate, LocalDate toDate, Long accountPlanBid) {
    // A null bound returns an empty list instead of querying; accountPlanBid is not checked and is
    // passed on as is.
    if (fromDate == null || toDate == null ) {
      logger.info("accountPlanServiceImpl listByAttPersonIdAndRangeDate input is null ,fromDate:{} toDate:{}, accountPlanBid = {}", fromDate, toDate, accountPlanBid);
      return Collections.emptyList();
    }
    return AccountPlanUtil.listByAttPersonIdAndRangeDate(fromDate, toDate, accountPlanBid);
  }
}
