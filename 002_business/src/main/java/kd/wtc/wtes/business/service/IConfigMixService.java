package kd.wtc.wtes.business.service;

import java.time.LocalDate;

import kd.wtc.wtes.business.model.ConfigMix;

/**
 * Country ID comes last, after the dates; the return is not annotated NotNull.
 */
public interface IConfigMixService {
    /**
     * 查看综合配置
     * @param countryId 国家地区
     * @param startDate 起始日期
     * @param endDate 结束日期
     * @return 综合配置
     */
    ConfigMix queryByCountry(LocalDate startDate, LocalDate endDate, Long countryId);
}
