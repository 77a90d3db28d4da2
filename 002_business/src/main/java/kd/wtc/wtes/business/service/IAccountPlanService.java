package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtes.business.core.scheme.ITieSchemeService;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.common.lang.NotNull;

/**
 * Reads per-day TieScheme rules for a single person ID, not a collection like sibling services.
 */
public interface IAccountPlanService extends ITieSchemeService {

    /**
     * 根据考勤员工Id和查询起止日期，获取其每天的核算范围规则
     *
     * @param startDate  起始日期
     * @param endDate    结束日期
     * @param attPersonIds 考勤员工ID
     * @return 核算范围规则
     */
    @NotNull
    List<TieScheme> listByAttPersonIdAndRangeDate(LocalDate startDate, LocalDate endDate, Long attPersonIds);
}
