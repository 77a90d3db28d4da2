/*
 * Rest-day variant of the no-punch mode. It makes the pair and shift hooks produce nothing, so
 * only the inherited empty card points and the fixed IN_DUTY relation remain.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.wtc.wtes.business.model.LogicCard;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.common.pairtime.AbstractCardPoint;

/**
 * 休息日、无需打卡：班次与卡都不生成时段，只拆分单据时段，各时段都视为在上下班卡之间。
 */
public class PunchCardFreeAndOffShift extends PunchCardFree {

    @Override
    protected List<PunchPair> makePunchPairs(ShiftSpec shift, LocalDate shiftDate, List<LogicCard> cards) {
        // No pairs are made on a rest day, even when cards exist.
        return Collections.emptyList();
    }

    @Override
    protected List<AbstractCardPoint> dealShift(ShiftSpec shift, LocalDate shiftDate, List<PunchPair> pairs) {
        return new ArrayList<>(0);
    }
}
