/*
 * makePunchPairs builds pairs from the shift's punch-in and punch-out sessions, then gives each
 * card to the pair that spans it or lies nearest. The base class emits the points and splits the
 * day.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtes.business.model.LogicCard;
import kd.wtc.wtes.business.model.ShiftSpec;

/**
 * 有核心时段的弹性班次、多次打卡：班次时段与应打卡对按班次定义，
 * 卡不按应打卡点而按打卡对的范围归属，打卡对上最早的卡为上班卡、最晚的为下班卡。
 */
public class FlexAndCoreTime extends AbstractSplitTimeBucket {

    @Override
    protected List<PunchPair> makePunchPairs(ShiftSpec shift, LocalDate shiftDate, List<LogicCard> cards) {
        List<PunchPair> pairs = makeShiftPunchPairs(shift, shiftDate);
        matchCardsBySpan(pairs, cards);
        return pairs;
    }
}
