/*
 * Loads hour adjustment settings for a set of persons and a date range, and turns each row into an
 * AttRecordAdjust model. The query filters by person and by an inclusive calculate-date range.
 * Every row goes through toAttRecordAdjust, and the list is then sorted by creation time so that
 * settings can be applied in the order they were made.
 */
package kd.wtc.wtes.business.util;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.attrecordadjust.AttRecordAdjust;

/**
 * 工时调整设置的查询帮助类。
 * 一行 wtte_adjusttrim 为一条设置：考勤人员 attperson、考勤档案bid attfile、计算日期 calculatedate、
 * 调整方式 trimtype（trim 变化量、reset 复写、move 移动）、调整项目 item、移至项目 bemoveitem、
 * 单位 itemunit 与值 value。
 */
public final class AttRecordAdjustUtil {

    private static final Log LOGGER = LogFactory.getLog(AttRecordAdjustUtil.class);

    private static final String WTTE_ADJUSTTRIM = "wtte_adjusttrim";

    private AttRecordAdjustUtil() {
    }

    /**
     * The settings of the persons whose calculate date lies in the range (both ends inclusive),
     * oldest first, so that several settings of one item on one day apply in the order they were
     * made.
     */
    public static List<AttRecordAdjust> listByAttPersonIdAndRangeDate(Collection<Long> attPersonIds,
                                                                      LocalDate fromDate, LocalDate toDate) {
        // Both date bounds are converted to Date and compared with >= and <=, so rows dated
        // exactly fromDate and exactly toDate are both returned.
        QFilter[] filters = new QFilter[] {
            new QFilter("attperson", "in", attPersonIds),
            new QFilter("calculatedate", ">=", WTCDateUtils.toDate(fromDate)),
            new QFilter("calculatedate", "<=", WTCDateUtils.toDate(toDate))
        };
        DynamicObject[] rows = new HRBaseServiceHelper(WTTE_ADJUSTTRIM).loadDynamicObjectArray(filters);
        List<AttRecordAdjust> result = new ArrayList<>(rows.length);
        for (DynamicObject row : rows) {
            result.add(toAttRecordAdjust(row));
        }
        // Rows without a create time sort first. Ties on create time fall back to the ascending
        // row id: two rows made at the same moment with ids 7 and 5 come out as 5 then 7, which
        // keeps the order stable between runs.
        result.sort(Comparator.comparing(AttRecordAdjust::getCreateTime, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparingLong(AttRecordAdjust::getAdjustTrimId));
        LOGGER.info("listByAttPersonIdAndRangeDate persons={} from={} to={} size={}", attPersonIds, fromDate, toDate,
                result.size());
        return result;
    }

    private static AttRecordAdjust toAttRecordAdjust(DynamicObject row) {
        // A missing calculate date stays null in the model instead of failing in the LocalDate
        // conversion.
        Date calculateDate = row.getDate("calculatedate");
        return AttRecordAdjust.with()
                .adjustTrimId(row.getLong("id"))
                .attPersonId(row.getLong("attperson"))
                .attfileId(row.getLong("attfile"))
                .trimType(row.getString("trimtype"))
                .calculateDate(calculateDate == null ? null : WTCDateUtils.toLocalDate(calculateDate))
                .itemId(row.getLong("item"))
                .bemoveItemId(row.getLong("bemoveitem"))
                .itemUnit(row.getString("itemunit"))
                .value(row.getInt("value"))
                .createTime(row.getDate("createtime"))
                .modifier(row.getLong("modifier"))
                .modifyTime(row.getDate("modifytime"))
                .build();
    }
}
