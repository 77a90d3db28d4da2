/*
 * Supplies punch pairs for a fixed shift with several punches: the pairs come from the shift
 * definition first, and then the day's cards are matched onto them.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtes.business.model.LogicCard;
import kd.wtc.wtes.business.model.ShiftSpec;

/**
 * 固定班次、多次打卡：班次时段与应打卡对都按班次定义，每张卡归到最近的上班或下班应打卡点。
 */
public class NonFlexAndNormalPunchCard extends AbstractSplitTimeBucket {

    @Override
    protected List<PunchPair> makePunchPairs(ShiftSpec shift, LocalDate shiftDate, List<LogicCard> cards) {
        List<PunchPair> pairs = makeShiftPunchPairs(shift, shiftDate);
        // This runs after the pairs exist, so the cards have points to match against.
        matchCardsBySupposedPoint(pairs, cards);
        return pairs;
    }
}
