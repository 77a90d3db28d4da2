/*
 * Handles a rest day with several punches, where the shift contributes no points at all. If the
 * day has any cards, they form a single pair, built by singlePair from an empty PunchPair.
 * dealCard then turns each card that pair holds into the start or end point of the off-shift
 * effective period.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.wtc.wtes.business.model.LogicCard;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.common.pairtime.AbstractCardPoint;
import kd.wtc.wtes.common.pairtime.SourceCode;

/**
 * 休息日、多次打卡：班次不生成时段，当日最早的卡到最晚的卡之间为无计划时段；单据照常拆分。
 */
public class OffShift extends AbstractSplitTimeBucket {

    @Override
    protected List<PunchPair> makePunchPairs(ShiftSpec shift, LocalDate shiftDate, List<LogicCard> cards) {
        // With no cards there is no pair, so the rest day yields no unplanned period.
        if (cards.isEmpty()) {
            return Collections.emptyList();
        }
        return singlePair(new PunchPair(null, null), cards);
    }

    @Override
    protected List<AbstractCardPoint> dealShift(ShiftSpec shift, LocalDate shiftDate, List<PunchPair> pairs) {
        // A rest day has no shift sessions, so the shift produces no points.
        return new ArrayList<>(0);
    }

    @Override
    protected List<AbstractCardPoint> dealCard(List<PunchPair> pairs) {
        List<AbstractCardPoint> points = new ArrayList<>(2);
        for (PunchPair pair : pairs) {
            // A missing side is skipped, so each pair contributes zero, one or two points, all
            // tagged as effective cards.
            if (pair.onCard != null) {
                points.add(point(AbstractCardPoint.OFF_EFFECTIVE_START, pair.onCard, SourceCode.EFFECT_CARD));
            }
            if (pair.offCard != null) {
                points.add(point(AbstractCardPoint.OFF_EFFECTIVE_END, pair.offCard, SourceCode.EFFECT_CARD));
            }
        }
        return points;
    }
}
