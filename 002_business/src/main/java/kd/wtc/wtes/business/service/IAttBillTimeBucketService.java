package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;

import kd.wtc.wtes.business.model.AttBillTimeBucket;
import kd.wtc.wtes.common.lang.NotNull;

/**
 * Person IDs come first, before the dates; the result is annotated NotNull, so it is never null.
 */
public interface IAttBillTimeBucketService {

    /**
     * 根据考勤员工Id和查询起止日期，获取其每天的业务单据时间桶集合
     *
     * @param startDate  起始日期
     * @param endDate    结束日期
     * @param attPersonIds 考勤员工ID
     * @return 某天的考勤业务单据时间桶信息
     */
    @NotNull
    List<AttBillTimeBucket> listByAttPersonIdAndRangeDate(Collection<Long> attPersonIds, LocalDate startDate, LocalDate endDate);

}
