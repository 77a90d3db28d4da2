/*
 * Overrides both the pair building and the shift points. makePunchPairs yields at most one pair
 * covering the shift, and dealShift, which calculate calls afterwards, reads that pair's cards so
 * that work start and end follow the actual punches.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.wtc.wtes.business.model.LogicCard;
import kd.wtc.wtes.business.model.ShiftSession;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.shift.OutWorkType;
import kd.wtc.wtes.common.pairtime.AbstractCardPoint;
import kd.wtc.wtes.common.pairtime.SourceCode;

/**
 * 无核心时段的弹性班次、多次打卡：整个班次为一个打卡对，当日最早的卡为上班卡、最晚的为下班卡。
 * 上班卡即应打上班卡点，下班卡即应打下班卡点，缺卡时取班次的开始或结束；
 * 工作时间从应打上班卡点到应打下班卡点，其间的休息时段照班次计。
 */
public class FlexAndNonCoreTime extends AbstractSplitTimeBucket {

    @Override
    protected List<PunchPair> makePunchPairs(ShiftSpec shift, LocalDate shiftDate, List<LogicCard> cards) {
        // An empty list also covers a null shift before shift is dereferenced; dealShift then
        // emits nothing and the base relationOf gives NON_CARD_ABSENT.
        if (getSessions(shift).isEmpty()) {
            return Collections.emptyList();
        }
        // With two or more cards, the earliest becomes onCard and the latest offCard. A single
        // card goes to whichever shift edge is nearer; for example, 17:00 on a 09:00–18:00 shift
        // becomes offCard.
        return singlePair(new PunchPair(shift.generateShiftStartTime(shiftDate), shift.generateShiftEndTime(shiftDate)),
                cards);
    }

    @Override
    protected List<AbstractCardPoint> dealShift(ShiftSpec shift, LocalDate shiftDate, List<PunchPair> pairs) {
        List<AbstractCardPoint> points = new ArrayList<>(8);
        for (PunchPair pair : pairs) {
            LocalDateTime in;
            LocalDateTime out;
            // The base dealCard still adds IN_DUTY_IN at this same time, and split merges equal
            // times into one node.
            if (pair.onCard != null) {
                in = pair.onCard;
                points.add(point(AbstractCardPoint.ONDUTY_SUPPOSED_EQ_EFFECTIVE, in, SourceCode.CARD_AND_IN));
                points.add(point(AbstractCardPoint.WORK_TIME_START, in, SourceCode.CARD_AND_IN));
            } else {
                in = pair.supposedIn;
                points.add(point(AbstractCardPoint.ONDUTY_SUPPOSED_1, in, SourceCode.SHIFT_AND_IN));
                points.add(point(AbstractCardPoint.WORK_TIME_START, in, SourceCode.SHIFT_AND_IN));
            }
            if (pair.offCard != null) {
                out = pair.offCard;
                points.add(point(AbstractCardPoint.OFFDUTY_SUPPOSED_EQ_EFFECTIVE, out, SourceCode.CARD_AND_OUT));
                points.add(point(AbstractCardPoint.WORK_TIME_END, out, SourceCode.CARD_AND_OUT));
            } else {
                out = pair.supposedOut;
                points.add(point(AbstractCardPoint.OFFDUTY_SUPPOSED_1, out, SourceCode.SHIFT_AND_OUT));
                points.add(point(AbstractCardPoint.WORK_TIME_END, out, SourceCode.SHIFT_AND_OUT));
            }
            // 只计工作时间内的休息，休息时段超出工作时间的部分截去
            for (ShiftSession session : getSessions(shift)) {
                if (session.getOutWorkType() != OutWorkType.BREAK) {
                    continue;
                }
                LocalDateTime restStart = session.getAbsoluteShiftStartDate(shiftDate);
                LocalDateTime restEnd = session.getAbsoluteShiftEndDate(shiftDate);
                // Skips breaks wholly outside the interval from in to out. For example, with in at
                // 10:00, a break from 08:00 to 09:00 is dropped because its end is not after in.
                if (!restStart.isBefore(out) || !restEnd.isAfter(in)) {
                    continue;
                }
                // For example, a break from 12:00 to 13:00 with in at 12:30 becomes 12:30–13:00.
                points.add(point(AbstractCardPoint.ON_REST_START, restStart.isBefore(in) ? in : restStart,
                        SourceCode.SHIFT_CARD));
                points.add(point(AbstractCardPoint.ON_REST_END, restEnd.isAfter(out) ? out : restEnd,
                        SourceCode.SHIFT_CARD));
            }
        }
        return points;
    }
}
