/*
 * Declares a lookup of the status configuration entity versions valid between two dates, taken for
 * all persons at once and returned as a list marked @NotNull.
 */
package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtes.business.model.rlra.AttStatusConfigEntity;
import kd.wtc.wtes.common.lang.NotNull;

public interface IAttStatusConfigService {

    /**
     * 根据起止日期，获取所有人的请假、加班、出差配置
     *
     * @param startDate 上次计算开始日期
     * @param endDate   本次计算结束日期
     * @return 所有人员的请假、加班、出差配置值
     */
    @NotNull
    List<AttStatusConfigEntity> listValidHisVersionsInRangeDate(LocalDate startDate, LocalDate endDate);
}
