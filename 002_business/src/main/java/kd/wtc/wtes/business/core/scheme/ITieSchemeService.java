package kd.wtc.wtes.business.core.scheme;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtes.common.lang.NotNull;

/**
 * 计算方案服务：按日期范围读取核算计划的计算方案
 */
public interface ITieSchemeService {

    /**
     * @param startDate      起始日期
     * @param endDate        结束日期
     * @param accountPlanBid 核算计划ID
     * @return 在日期范围内生效的计算方案版本
     */
    @NotNull
    List<TieScheme> listByAttPersonIdAndRangeDate(LocalDate startDate, LocalDate endDate, Long accountPlanBid);
}
