/*
 * Handles the single-punch mode: pairs follow the shift definition and cards never split buckets.
 * Every bucket's relation depends only on whether the day has any card at all.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.wtc.wtes.business.model.LogicCard;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.rlra.TimeBucketPunchCardRelationEnum;
import kd.wtc.wtes.common.pairtime.AbstractCardPoint;

/**
 * 一次打卡：班次时段与应打卡对按班次定义，卡不参与拆分；当日有卡时各时段都在上下班卡之间，无卡时为无上下班卡。
 */
public class PunchCardOnce extends AbstractSplitTimeBucket {

    @Override
    protected List<PunchPair> makePunchPairs(ShiftSpec shift, LocalDate shiftDate, List<LogicCard> cards) {
        return makeShiftPunchPairs(shift, shiftDate);
    }

    @Override
    protected List<AbstractCardPoint> dealCard(List<PunchPair> pairs) {
        // Cards give no split points in this mode; only their presence matters, in relationOf.
        return new ArrayList<>(0);
    }

    @Override
    protected TimeBucketPunchCardRelationEnum relationOf(LocalDateTime startTime, LocalDateTime endTime,
                                                         List<PunchPair> pairs, List<LogicCard> cards) {
        // The bucket times and pairs are ignored. For example, one card at 09:00 marks a
        // 14:00-18:00 bucket IN_DUTY, while an empty list marks every bucket NON_CARD_ABSENT.
        return cards.isEmpty() ? TimeBucketPunchCardRelationEnum.NON_CARD_ABSENT : TimeBucketPunchCardRelationEnum.IN_DUTY;
    }
}
