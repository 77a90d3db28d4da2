/*
 * Declares a lookup of the item label configuration entity versions valid between two dates, taken
 * for all persons at once and returned as a list marked @NotNull.
 */
package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtes.business.model.rlra.AttItemLabelConfigEntity;
import kd.wtc.wtes.common.lang.NotNull;

public interface IAttItemLabelConfigService {

    /**
     * 根据起止日期，获取所有人的工作形态配置
     *
     * @param startDate 起始日期
     * @param endDate   结束日期
     * @return 所有人员的工作形态值
     */
    @NotNull
    List<AttItemLabelConfigEntity> listValidHisVersionsInRangeDate(LocalDate startDate, LocalDate endDate);
}
