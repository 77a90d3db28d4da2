/*
 * Fetches historical attendance person data for the given ids over a date range by converting both
 * LocalDate bounds with WTCDateUtils and delegating to the shared AttendPersonServiceImpl
 * instance.
 */
package kd.wtc.wtes.business.service.impl;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtbs.business.model.attendperson.AttendPersonHisResult;
import kd.wtc.wtbs.business.web.attendperson.AttendPersonServiceImpl;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.service.IAttPersonInfoService;

public class AttPersonInfoServiceImpl implements IAttPersonInfoService {
  @Override
  public AttendPersonHisResult getAttendPersonModelResult(List<Long> attPersionIds, LocalDate fromDate, LocalDate toDate){
    return AttendPersonServiceImpl.getInstance().getHisAttPersonInfo(attPersionIds, WTCDateUtils.toDate(fromDate),WTCDateUtils.toDate(toDate));
  }
}
