/*
 * Implements the logical card queries against the wtpm_multicard and wtpm_oncecard entities
 * through two static helpers, so the class holds no per-call state. Both methods combine the same
 * person and shift date filter with a not-null check on their punch point field. They return
 * original arrays whose columns carry shared aliases (shiftbelongdate, specifictime, worktime,
 * timedif), so callers can read either result set with the same field names.
 */
package kd.wtc.wtes.business.service;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class LogicCardQueryServiceImpl implements ILogicCardQueryService {
    private static final String SHIFTDATE = "shiftdate";
    private static final String QUERY_FIELD_MUTI = "attperson.id, shiftdate shiftbelongdate, entryentity.effectivepoint specifictime, entryentity.mustpoint worktime,entryentity.timezone timezone,entryentity.timezone.timedif timedif";
    /**
     * Once cards select the literal -1 as worktime, while the other aliases match
     * QUERY_FIELD_MUTI, so both result sets expose the same columns.
     */
    private static final String QUERY_FIELD_ONCE = "attperson.id, shiftdate shiftbelongdate, oncepoint specifictime, -1 worktime,timezone,timezone.timedif timedif";

    private static final String QUERY_FIELD_EFFECTIVEPOINT = "entryentity.effectivepoint";
    private static final String QUERY_FIELD_ONCEPOINT = "oncepoint";

    private static final HRBaseServiceHelper MUTI_SEVICEHELPER = new HRBaseServiceHelper("wtpm_multicard");
    private static final HRBaseServiceHelper ONCE_SEVICEHELPER = new HRBaseServiceHelper("wtpm_oncecard");


    @Override
    public DynamicObject[] queryEffectiveMutiCard(List<Long> personIds, Date checkBeginDate, Date checkEndDate) {
        QFilter universalQFilter = getUniversalQFilter(personIds, checkBeginDate, checkEndDate);
        // Multi cards whose entry effective point is empty are left out of the result.
        QFilter multiCardQFilter = new QFilter(QUERY_FIELD_EFFECTIVEPOINT, "is not null", -1);
        return MUTI_SEVICEHELPER.queryOriginalArray(QUERY_FIELD_MUTI, new QFilter[]{universalQFilter, multiCardQFilter});
    }

    @Override
    public DynamicObject[] queryEffectiveOnceCard(List<Long> personIds, Date checkBeginDate, Date checkEndDate) {
        QFilter universalQFilter = getUniversalQFilter(personIds, checkBeginDate, checkEndDate);
        // Once cards with no oncepoint are left out of the result.
        QFilter onceCardQFilter = new QFilter(QUERY_FIELD_ONCEPOINT, "is not null", -1);
        return ONCE_SEVICEHELPER.queryOriginalArray(QUERY_FIELD_ONCE, new QFilter[]{universalQFilter, onceCardQFilter});

    }

    /**
     * A list of exactly one person becomes an equality filter, and any other list becomes an in
     * filter. checkBeginDate must be non-null because compareTo is called on it. Equal dates give
     * shiftdate = begin, and unequal dates give an inclusive range from begin to end.
     */
    private QFilter getUniversalQFilter(List<Long> personIds, Date checkBeginDate, Date checkEndDate) {
        QFilter personQFilter;
        if (null != personIds && personIds.size() == 1) {
            personQFilter = new QFilter("attperson", "=", personIds.get(0));
        } else {
            personQFilter = new QFilter("attperson", "in", personIds);
        }

        QFilter shiftDateQFilter;
        if (checkBeginDate.compareTo(checkEndDate) == 0) {
            shiftDateQFilter = new QFilter(SHIFTDATE, "=", checkBeginDate);
        } else {
            shiftDateQFilter = new QFilter(SHIFTDATE, ">=", checkBeginDate)
                    .and(new QFilter(SHIFTDATE, "<=", checkEndDate));
        }
        return shiftDateQFilter.and(personQFilter);
    }

}
