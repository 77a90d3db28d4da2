package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.common.lang.NotNull;

/**
 * One item may return several versions when its validity changes inside the range.
 */
public interface IAttItemSpecService {

    /**
     * 根据日期范围获取区间范围内全部有效的的考勤项目版本，通常用于计算体系
     * 仅返回考勤项目、类别、类型、符号、符号分组等基本属性，不返回关联的加班、补休、假期等明细
     *
     * @param startDate 起始日期
     * @param endDate   结束日期
     * @return 考勤项目指定日期范围内的版本信息
     */
    @NotNull
    List<AttItemSpec> listValidHisVersionsInRangeDate(LocalDate startDate, LocalDate endDate);
}
