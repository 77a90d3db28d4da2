package kd.wtc.wtes.business.service;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;

import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjust;
import kd.wtc.wtes.common.lang.NotNull;

/**
 * Batch form: the person IDs are a collection, and the dates bound the range; the result is
 * annotated NotNull.
 */
public interface IAttRecordAdjustService {

    /**
     * 根据考勤员工Id和查询起止日期，获取其每天的打卡记录调整规则
     *
     * @param startDate  起始日期
     * @param endDate    结束日期
     * @param attPersonIds 考勤员工ID
     * @return 某天的打卡记录调整规则
     */
    @NotNull
    List<AttRecordAdjust> listByAttPersonIdAndRangeDate(Collection<Long> attPersonIds, LocalDate startDate, LocalDate endDate);

}
