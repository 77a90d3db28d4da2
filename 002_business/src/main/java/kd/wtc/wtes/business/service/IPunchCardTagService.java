package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtes.business.model.rlra.PunchCardTagEntity;
import kd.wtc.wtes.common.lang.NotNull;

/**
 * Covers all people at once: only the date range selects config versions.
 */
public interface IPunchCardTagService {


    /**
     * 根据起止日期，获取所有人的打卡有效状态配置
     *
     * @param startDate 起始日期
     * @param endDate   结束日期
     * @return 所有人员的打卡有效状态配置
     */
    @NotNull
    List<PunchCardTagEntity> listValidHisVersionsInRangeDate(LocalDate startDate, LocalDate endDate);
}
