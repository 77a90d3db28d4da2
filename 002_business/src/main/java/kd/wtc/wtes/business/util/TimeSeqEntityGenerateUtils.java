/*
 * Builds QFilter arrays that select history rows whose bsed..bsled span overlaps a date range,
 * plus a filter for preset rows by id. It also maps one history DynamicObject to a
 * TimeSeqInfoImpl. The date filters in both getQueryCondition overloads use the same inclusive
 * overlap test and the same iscurrentversion = false condition. They differ only in the validity
 * filter taken from WTCHisServiceHelper.
 */
package kd.wtc.wtes.business.util;

import java.time.LocalDate;
import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public interface TimeSeqEntityGenerateUtils {

    String BSED = "bsed";

    String BSLED = "bsled";

    /**
     * 获取查询条件
     *
     * @param fIds
     *          主体Id集合
     * @param startDate
     *              开始日期
     * @param endDate
     *              结束日期
     * @return QFilter[]
     */
    static QFilter[]  getQueryCondition(Collection<Long> fIds, LocalDate startDate, LocalDate endDate) {
        // A null id set or date gives an empty filter array instead of throwing.
        if (fIds == null || startDate == null || endDate == null) {
            return new QFilter[0];
        }
        // Together with the next filter, a row matches when it starts on or before endDate and
        // ends on or after startDate; a row that ends exactly on startDate still matches.
        QFilter bsedFilter = new QFilter(BSED, "<=", endDate);
        QFilter bsledFilter = new QFilter(BSLED, ">=", startDate);
        // Keeps only rows whose iscurrentversion flag is false.
        QFilter currentVersionFilter = new QFilter("iscurrentversion", "=", Boolean.FALSE);
        return new QFilter[] {
                WTCHisServiceHelper.validQFilterByBoNoStatus(fIds), bsedFilter, bsledFilter, currentVersionFilter
        };
    }

    static QFilter[]  getPresetDataQueryCondition(Collection<Long> fIds) {
        QFilter idFilter = new QFilter("id", "in", fIds);
        // Compares issyspreset with the char '1', not a boolean.
        QFilter presetFilter = new QFilter("issyspreset", "=", '1');
        return new QFilter[] {
                idFilter, presetFilter
        };
    }

    static TimeSeqInfoImpl getTimeSeqEntity(DynamicObject hisEntity) {
        // A null entity gives null, so callers must check before use.
        if (hisEntity == null) {
            return null;
        }
        long id = hisEntity.getLong("id");
        long bid = hisEntity.getLong("boid");
        String number = hisEntity.getString("number");
        // Both span bounds go through WTCDateUtils.toLocalDate, so time-of-day parts are not kept.
        LocalDate bsed = WTCDateUtils.toLocalDate(hisEntity.getDate(BSED));
        LocalDate bsled = WTCDateUtils.toLocalDate(hisEntity.getDate(BSLED));
        return new TimeSeqInfoImpl(id, bid, number, bsed, bsled);
    }

    /**
     * 构造查询条件
     *
     * @param fromDate 开始时间
     * @param toDate 结束时间
     * @return 过滤条件
     */
    static QFilter[] getQueryCondition(LocalDate fromDate, LocalDate toDate) {
        // Uses the same overlap test as the id-based overload, but takes the general validQFilter
        // in place of a filter over given ids.
        QFilter fromDateFilter = new QFilter("bsed", "<=", toDate);
        QFilter toDateDateFilter = new QFilter("bsled", ">=", fromDate);
        QFilter currentVersion = new QFilter("iscurrentversion", "=", Boolean.FALSE);
        QFilter validFilter = WTCHisServiceHelper.validQFilter();
        return new QFilter[] {
                validFilter, fromDateFilter, toDateDateFilter, currentVersion
        };
    }
}
