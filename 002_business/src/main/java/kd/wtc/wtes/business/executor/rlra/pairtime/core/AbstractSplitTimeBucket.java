/*
 * Turns one shift day into time buckets. calculate first lets the subclass build punch pairs and
 * attach cards to them, then gathers points from the shift sessions, the cards and the day's leave
 * or travel bills, and split cuts the sorted timeline between every two distinct instants. The
 * order matters because dealShift and dealCard read the cards that makePunchPairs put on each
 * pair. While walking the nodes, split carries the shift property, the bill tag and both sequence
 * counters forward, so each bucket reflects every point up to its start. PunchPair objects and
 * counters are created per call, and subclasses supply makePunchPairs and may override the other
 * protected steps.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.AttBillTimeBucket;
import kd.wtc.wtes.business.model.AttBillTimeBucketData;
import kd.wtc.wtes.business.model.LogicCard;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftSession;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.rlra.AttendanceBillTag;
import kd.wtc.wtes.business.model.rlra.ShiftTimeBucketPropertyEnum;
import kd.wtc.wtes.business.model.rlra.ShouldPunchCardSeqCounter;
import kd.wtc.wtes.business.model.rlra.TimeBucketPositionEnum;
import kd.wtc.wtes.business.model.rlra.TimeBucketPunchCardRelationEnum;
import kd.wtc.wtes.business.model.rlra.TimeSeqCounter;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.pairtime.AbstractCardPoint;
import kd.wtc.wtes.common.pairtime.SourceCode;

/**
 * 原始时段拆分策略。
 * <p>
 * 班次时段、应打卡对、有效卡与单据各自生成卡点，卡点按时间排序后两两之间成为一个时段；
 * 按时间顺序依次经过每个卡点，得出时段的班次时段属性、单据标识、时段序号与应打卡对序号，
 * 再按时段与所属打卡对的上下班卡的位置得出时段与打卡的关系。
 * <p>
 * 策略为共享单例，不保存任何单次计算的状态。
 */
public abstract class AbstractSplitTimeBucket {

    private static final Log logger = LogFactory.getLog(AbstractSplitTimeBucket.class);

    /**
     * 单据大类：休假
     */
    private static final String BILL_TYPE_VA = "VA";

    /**
     * 单据大类：出差
     */
    private static final String BILL_TYPE_BT = "BT";

    /**
     * 同一时间的卡点先结束后开始：时段结束、打卡对结束、打卡对开始、时段开始，
     * 这样同一时刻以最后开始的时段定出后面的属性。
     */
    private static final Comparator<AbstractCardPoint> POINT_ORDER = Comparator
            .comparing(AbstractCardPoint::getTimePoint)
            .thenComparingInt(point -> orderOfPointType(point.getPointType()));

    /**
     * 核算：按班次、打卡与单据拆分当日时段。
     */
    public List<TimeBucket> calculate(final TieContextStd context, final RawPara rawPara) {
        ShiftSpec shift = rawPara.getRoster().getShiftSpec();
        LocalDate shiftDate = WTCDateUtils.toLocalDate(rawPara.getShiftDate());
        // A null card list is treated as no cards, so the pairs still come from the shift alone.
        List<LogicCard> cards = rawPara.getLogicCards() == null ? Collections.emptyList() : rawPara.getLogicCards();
        // Pairs are built before any points are gathered because dealShift and dealCard read the
        // onCard and offCard that the subclass filled in.
        List<PunchPair> pairs = makePunchPairs(shift, shiftDate, cards);
        List<AbstractCardPoint> points = new ArrayList<>(16);
        points.addAll(dealShift(shift, shiftDate, pairs));
        points.addAll(dealCard(pairs));
        points.addAll(dealBill(context, rawPara));
        // New counters are created for every call, so the sequence state lives in them and not in
        // the shared strategy.
        return split(rawPara, shift, shiftDate, points, pairs, cards,
                new TimeSeqCounter(context), new ShouldPunchCardSeqCounter(context));
    }

    /**
     * 单据试算：只按班次与单据拆分，不读取上下文的初始化数据，返回单据起止之间的时段。
     */
    public List<TimeBucket> calculateForBillTrial(final TieContextStd context, final RawPara rawPara) {
        ShiftSpec shift = rawPara.getRoster().getShiftSpec();
        LocalDate shiftDate = WTCDateUtils.toLocalDate(rawPara.getShiftDate());
        // With cards forced empty, the pairs carry only supposed points and dealCard is skipped,
        // so the base relationOf finds no card on any bucket.
        List<LogicCard> cards = Collections.emptyList();
        List<PunchPair> pairs = makePunchPairs(shift, shiftDate, cards);
        List<AbstractCardPoint> billPoints = dealBill(context, rawPara);
        List<AbstractCardPoint> points = new ArrayList<>(16);
        points.addAll(dealShift(shift, shiftDate, pairs));
        points.addAll(billPoints);
        // Passing null counters makes split write NON_TIME_SEQ_ID and 0 in place of real sequence
        // ids.
        List<TimeBucket> timeBuckets = split(rawPara, shift, shiftDate, points, pairs, cards, null, null);
        // Without bill points there is no range to filter by, so every bucket is returned.
        if (billPoints.isEmpty()) {
            return timeBuckets;
        }
        // After sorting, the first point is the earliest bill start and the last point is the
        // latest bill end, even when there are several bills. The combined points list was already
        // built, so this sort does not affect split.
        billPoints.sort(POINT_ORDER);
        LocalDateTime billStart = WTCDateUtils.toLocalDateTime(billPoints.get(0).getTimePoint());
        LocalDateTime billEnd = WTCDateUtils.toLocalDateTime(billPoints.get(billPoints.size() - 1).getTimePoint());
        List<TimeBucket> result = new ArrayList<>(timeBuckets.size());
        for (TimeBucket timeBucket : timeBuckets) {
            // Keeps only buckets lying wholly inside the bill range. For example, a bill from
            // 10:00 to 12:00 keeps 10:00–11:00 and 11:00–12:00 but drops 09:00–10:00 and
            // 12:00–13:00.
            if (!timeBucket.getStartTime().isBefore(billStart) && !timeBucket.getEndTime().isAfter(billEnd)) {
                result.add(timeBucket);
            }
        }
        return result;
    }

    /**
     * 生成当日的打卡对，并把当日的有效卡归到打卡对的上下班卡上。
     */
    protected abstract List<PunchPair> makePunchPairs(ShiftSpec shift, LocalDate shiftDate, List<LogicCard> cards);

    /**
     * 班次生成的卡点：每个班次时段的起止点，以及每个应打卡对的上下班应打卡点。
     */
    protected List<AbstractCardPoint> dealShift(ShiftSpec shift, LocalDate shiftDate, List<PunchPair> pairs) {
        List<AbstractCardPoint> points = new ArrayList<>(16);
        for (ShiftSession session : getSessions(shift)) {
            int startType;
            int endType;
            // Only WORK, BREAK, CORE_TIME and OT sessions produce boundaries; a session of any
            // other type leaves no cut in the timeline.
            switch (session.getOutWorkType()) {
                case WORK:
                    startType = AbstractCardPoint.WORK_TIME_START;
                    endType = AbstractCardPoint.WORK_TIME_END;
                    break;
                case BREAK:
                    startType = AbstractCardPoint.ON_REST_START;
                    endType = AbstractCardPoint.ON_REST_END;
                    break;
                case CORE_TIME:
                    startType = AbstractCardPoint.CORE_TIME_START;
                    endType = AbstractCardPoint.CORE_TIME_END;
                    break;
                case OT:
                    startType = AbstractCardPoint.OVER_TIME_START;
                    endType = AbstractCardPoint.OVER_TIME_END;
                    break;
                default:
                    continue;
            }
            points.add(point(startType, session.getAbsoluteShiftStartDate(shiftDate), SourceCode.SHIFT_CARD));
            points.add(point(endType, session.getAbsoluteShiftEndDate(shiftDate), SourceCode.SHIFT_CARD));
        }
        // Each pair contributes its supposed in and out points whether or not any card was matched
        // to it.
        for (PunchPair pair : pairs) {
            points.add(point(AbstractCardPoint.ONDUTY_SUPPOSED_1, pair.supposedIn, SourceCode.SHIFT_AND_IN));
            points.add(point(AbstractCardPoint.OFFDUTY_SUPPOSED_1, pair.supposedOut, SourceCode.SHIFT_AND_OUT));
        }
        return points;
    }

    /**
     * 有效卡生成的卡点：打卡对的上班卡与下班卡。
     */
    protected List<AbstractCardPoint> dealCard(List<PunchPair> pairs) {
        List<AbstractCardPoint> points = new ArrayList<>(pairs.size() * 2);
        for (PunchPair pair : pairs) {
            // A missing card adds no point, so a pair with one card contributes one point and a
            // pair with no cards contributes none.
            if (pair.onCard != null) {
                points.add(point(AbstractCardPoint.IN_DUTY_IN, pair.onCard, SourceCode.EFFECT_CARD));
            }
            if (pair.offCard != null) {
                points.add(point(AbstractCardPoint.IN_DUTY_OUT, pair.offCard, SourceCode.EFFECT_CARD));
            }
        }
        return points;
    }

    /**
     * 单据生成的卡点：当日休假、出差单据时段的起止点，带单据id与单据类型。无时间的单据不生成卡点。
     */
    protected List<AbstractCardPoint> dealBill(final TieContextStd context, final RawPara rawPara) {
        AttBillTimeBucketData billData = ContextUtil.getAttBillTimeBucketData(context);
        // When the context has no bill data, an empty list is returned so that addAll and the
        // trial filtering still work.
        if (billData == null) {
            return new ArrayList<>(0);
        }
        LocalDate shiftDate = WTCDateUtils.toLocalDate(rawPara.getShiftDate());
        List<AttBillTimeBucket> billTimeBuckets = billData.getBillTimeBuckets(context.getAttPersonId(), shiftDate);
        List<AbstractCardPoint> points = new ArrayList<>(billTimeBuckets.size() * 2);
        for (AttBillTimeBucket billTimeBucket : billTimeBuckets) {
            if (billTimeBucket.isNonTime()) {
                continue;
            }
            int startType;
            int endType;
            if (BILL_TYPE_VA.equals(billTimeBucket.getBillTypeBig())) {
                startType = AbstractCardPoint.VA_BILL_START;
                endType = AbstractCardPoint.VA_BILL_END;
            } else if (BILL_TYPE_BT.equals(billTimeBucket.getBillTypeBig())) {
                startType = AbstractCardPoint.TL_BILL_START;
                endType = AbstractCardPoint.TL_BILL_END;
            } else {
                continue;
            }
            // The start and end points reference each other: the end is built with the start as
            // its partner, and the start then receives the end, so either point can reach the
            // other.
            AbstractCardPoint startPoint = new AbstractCardPoint(startType,
                    WTCDateUtils.toDate(billTimeBucket.getStartTime()), SourceCode.BILL, null, billTimeBucket.getBillId());
            AbstractCardPoint endPoint = new AbstractCardPoint(endType,
                    WTCDateUtils.toDate(billTimeBucket.getEndTime()), SourceCode.BILL, startPoint, billTimeBucket.getBillId());
            startPoint.setPairOfOtherOne(endPoint);
            // Both points carry the same bill type, duration and non-plan flag, so whichever point
            // lands in a node exposes the bill data.
            for (AbstractCardPoint billPoint : new AbstractCardPoint[]{startPoint, endPoint}) {
                billPoint.setBillType(billTimeBucket.getBillType());
                billPoint.setBillTime(billTimeBucket.getDuration());
                billPoint.setBillNonPlan(billTimeBucket.getBillNonPlan());
                points.add(billPoint);
            }
        }
        return points;
    }

    /**
     * 时段与打卡的关系：按时段所属打卡对的上下班卡判断；没有打卡对时视为无上下班卡。
     */
    protected TimeBucketPunchCardRelationEnum relationOf(LocalDateTime startTime, LocalDateTime endTime,
                                                         List<PunchPair> pairs, List<LogicCard> cards) {
        // Pairs are empty when, for example, the shift has no sessions; every bucket is then
        // NON_CARD_ABSENT.
        if (pairs.isEmpty()) {
            return TimeBucketPunchCardRelationEnum.NON_CARD_ABSENT;
        }
        return pairOf(startTime, pairs).relationOf(startTime, endTime);
    }

    /**
     * 按卡点拆分时段。两个计数器为null时（单据试算）不取序号。
     */
    private List<TimeBucket> split(RawPara rawPara, ShiftSpec shift, LocalDate shiftDate,
                                   List<AbstractCardPoint> points, List<PunchPair> pairs, List<LogicCard> cards,
                                   TimeSeqCounter timeSeqCounter, ShouldPunchCardSeqCounter shouldPunchCardSeqCounter) {
        // Sorting by time and then by POINT_ORDER puts the end points first within an instant, so
        // the status walk sees one bucket close before the next one opens at the same moment.
        points.sort(POINT_ORDER);
        // 同一时间的卡点合为一个节点
        List<List<AbstractCardPoint>> nodes = new ArrayList<>(points.size());
        List<AbstractCardPoint> node = null;
        for (AbstractCardPoint point : points) {
            // Because the list is sorted, points with equal times are adjacent and join the
            // current node. For example, points at 09:00, 09:00 and 12:00 give two nodes.
            if (node == null || !node.get(0).getTimePoint().equals(point.getTimePoint())) {
                node = new ArrayList<>(4);
                nodes.add(node);
            }
            node.add(point);
        }
        Roster roster = rawPara.getRoster();
        // offNonPlan is true only for a rest-day shift with the non-plan flag set, and it is
        // passed to every property switch below.
        boolean offNonPlan = shift != null && shift.isOff() && shift.getOffNonPlan();
        ShiftTimeBucketPropertyEnum property = shift != null && shift.isOff()
                ? ShiftTimeBucketPropertyEnum.NON_PLAN_TIME : ShiftTimeBucketPropertyEnum.BEFORE_SHIFT;
        AttendanceBillTag billTag = AttendanceBillTag.NOSTATUSTAG;
        List<TimeBucket> timeBuckets = new ArrayList<>(nodes.size());
        // n nodes give n-1 buckets, each running from node i to node i+1, so fewer than two nodes
        // yields an empty list. The property, the bill tag and the counters carry over between
        // iterations.
        for (int i = 0; i < nodes.size() - 1; i++) {
            List<AbstractCardPoint> startNode = nodes.get(i);
            // Only the start node's points are applied here. The end node's points take effect
            // when that node becomes the start of the next bucket.
            for (AbstractCardPoint point : startNode) {
                property = property.switchShiftTimeBucketPropertyStatus(point, offNonPlan);
                billTag = billTag.switchAttendanceBillTag(point);
                if (timeSeqCounter != null) {
                    timeSeqCounter.switchTimeSeqIndex(point);
                    shouldPunchCardSeqCounter.switchShouldPunchCardSeqIndex(point);
                }
            }
            List<AbstractCardPoint> endNode = nodes.get(i + 1);
            // All points in a node share one time, so the first point's time stands for the whole
            // node.
            LocalDateTime startTime = WTCDateUtils.toLocalDateTime(startNode.get(0).getTimePoint());
            LocalDateTime endTime = WTCDateUtils.toLocalDateTime(endNode.get(0).getTimePoint());
            TimeBucketPositionEnum position = property.genTimeBucketPosition();
            TimeBucketPunchCardRelationEnum relation = relationOf(startTime, endTime, pairs, cards);
            TimeBucket.Builder builder = TimeBucket.builder()
                    .originalDate(shiftDate)
                    .shiftDate(shiftDate)
                    .startTime(startTime)
                    .endTime(endTime)
                    .startTimePointSource(sourceOf(startNode))
                    .endTimePointSource(sourceOf(endNode))
                    .shiftTimeBucketProperty(property)
                    .timeBucketPosition(position)
                    .timeBucketPunchCardRelation(relation)
                    .cardExceptionType(relation.genCardExceptionType())
                    .attendanceBillTag(billTag)
                    .shiftSpec(shift)
                    .roster(roster)
                    .attMode(rawPara.getAttMode());
            // Without a roster, the date type and date attribute stay unset on the builder.
            if (roster != null) {
                builder.dateType(roster.getDateType()).dateAttribute(roster.getDateAttribute());
            }
            if (timeSeqCounter != null) {
                // The sequence ids are read after the start node's points have updated the
                // counters, so they belong to this bucket.
                builder.shiftTimeBucketSeqId(timeSeqCounter.getTimeSeqId(property))
                        .shouldPunchCardSeqId(shouldPunchCardSeqCounter.getShouldPunchCardSeqId(position));
            } else {
                builder.shiftTimeBucketSeqId(TimeSeqCounter.NON_TIME_SEQ_ID).shouldPunchCardSeqId(0L);
            }
            timeBuckets.add(builder.build());
        }
        logger.info("shiftDate {} split into {} time buckets by {} points", shiftDate, timeBuckets.size(), points.size());
        return timeBuckets;
    }

    /**
     * 节点上各卡点来源的合并；合并不出已有来源时保留已合并的部分。
     */
    private static SourceCode sourceOf(List<AbstractCardPoint> node) {
        SourceCode sourceCode = SourceCode.NONE;
        for (AbstractCardPoint point : node) {
            SourceCode merged = sourceCode.merge(point.getSource().getSourceCode());
            if (merged != null) {
                sourceCode = merged;
            }
        }
        return sourceCode;
    }

    /**
     * 同一时间卡点的先后：0 时段结束，1 打卡对结束，2 打卡对开始，3 时段开始。
     */
    private static int orderOfPointType(int pointType) {
        // Any type not listed here, such as a supposed on-duty point, a card-in point or a bill
        // start, ranks 2. For example, at 09:00 WORK_TIME_END (0), then IN_DUTY_IN (2), then
        // WORK_TIME_START (3) sort in that order.
        switch (pointType) {
            case AbstractCardPoint.WORK_TIME_END:
            case AbstractCardPoint.ON_REST_END:
            case AbstractCardPoint.CORE_TIME_END:
            case AbstractCardPoint.OVER_TIME_END:
            case AbstractCardPoint.OT_BILL_END:
            case AbstractCardPoint.VA_BILL_END:
            case AbstractCardPoint.TL_BILL_END:
                return 0;
            case AbstractCardPoint.OFFDUTY_SUPPOSED_1:
            case AbstractCardPoint.OFFDUTY_SUPPOSED_2:
            case AbstractCardPoint.OFFDUTY_SUPPOSED_EQ_EFFECTIVE:
            case AbstractCardPoint.OFFDUTY_EFFECTIVE_BEFORE:
            case AbstractCardPoint.OFFDUTY_EFFECTIVE_AFTER:
            case AbstractCardPoint.OFFDUTY_NORMAL_ONDUTY_SUPPLE:
            case AbstractCardPoint.IN_DUTY_OUT:
            case AbstractCardPoint.OFF_EFFECTIVE_END:
            case AbstractCardPoint.AFTER_DUTY:
                return 1;
            case AbstractCardPoint.WORK_TIME_START:
            case AbstractCardPoint.ON_REST_START:
            case AbstractCardPoint.CORE_TIME_START:
            case AbstractCardPoint.OVER_TIME_START:
                return 3;
            default:
                return 2;
        }
    }

    protected static AbstractCardPoint point(int pointType, LocalDateTime time, SourceCode sourceCode) {
        return new AbstractCardPoint(pointType, WTCDateUtils.toDate(time), sourceCode);
    }

    /**
     * A null shift and a null session list both become an empty list, so callers can loop without
     * checking for null.
     */
    protected static List<ShiftSession> getSessions(ShiftSpec shift) {
        if (shift == null || shift.getShiftSessions() == null) {
            return Collections.emptyList();
        }
        return shift.getShiftSessions();
    }

    /**
     * 班次的应打卡对：从需打上班卡的时段开始，到其后第一个需打下班卡的时段结束；
     * 未结束的打卡对止于班次结束；班次未标出任何打卡对时，整个班次为一个打卡对。
     */
    protected static List<PunchPair> makeShiftPunchPairs(ShiftSpec shift, LocalDate shiftDate) {
        List<ShiftSession> sessions = getSessions(shift);
        List<PunchPair> pairs = new ArrayList<>(4);
        if (sessions.isEmpty()) {
            return pairs;
        }
        LocalDateTime open = null;
        for (ShiftSession session : sessions) {
            // A pair opens at the start of the first session that requires a punch-in while no
            // pair is open; further punch-in sessions before a punch-out are ignored.
            if (session.isRequiredPunchIn() && open == null) {
                open = session.getAbsoluteShiftStartDate(shiftDate);
            }
            // Because the in check runs first, one session that requires both punches opens and
            // closes its own pair. For example, sessions A(in), B, C(out), D(in, out) give the
            // pairs A.start–C.end and D.start–D.end.
            if (session.isRequiredPunchOut() && open != null) {
                pairs.add(new PunchPair(open, session.getAbsoluteShiftEndDate(shiftDate)));
                open = null;
            }
        }
        // shiftEnd is the end of the last session in list order, and it also closes any pair still
        // left open.
        LocalDateTime shiftEnd = sessions.get(sessions.size() - 1).getAbsoluteShiftEndDate(shiftDate);
        if (open != null) {
            pairs.add(new PunchPair(open, shiftEnd));
        }
        // For example, if no session requires any punch, one pair runs from the start of the first
        // session to shiftEnd.
        if (pairs.isEmpty()) {
            pairs.add(new PunchPair(sessions.get(0).getAbsoluteShiftStartDate(shiftDate), shiftEnd));
        }
        return pairs;
    }

    /**
     * 按应打卡点归卡：每张卡归到离它的应打卡时间（没有时用有效卡时间）最近的上班或下班应打卡点，
     * 上班卡取最早的一张，下班卡取最晚的一张。
     */
    protected static void matchCardsBySupposedPoint(List<PunchPair> pairs, List<LogicCard> cards) {
        if (pairs.isEmpty()) {
            return;
        }
        for (LogicCard card : cards) {
            LocalDateTime effective = card.getEffectiveCardPoint();
            // The card's supposed time is preferred for choosing the nearest point, but the time
            // stored on the pair is always the effective time.
            LocalDateTime reference = card.getCardPointSupposed() == null ? effective : card.getCardPointSupposed();
            PunchPair nearestPair = null;
            boolean nearestIsIn = true;
            long nearestDistance = Long.MAX_VALUE;
            for (PunchPair pair : pairs) {
                // The strict < keeps the first of equal distances, and in is tested before out, so
                // a tie goes to the earlier pair and to its in point.
                long inDistance = distance(reference, pair.supposedIn);
                if (inDistance < nearestDistance) {
                    nearestPair = pair;
                    nearestIsIn = true;
                    nearestDistance = inDistance;
                }
                long outDistance = distance(reference, pair.supposedOut);
                if (outDistance < nearestDistance) {
                    nearestPair = pair;
                    nearestIsIn = false;
                    nearestDistance = outDistance;
                }
            }
            // For example, cards at 08:50 and 08:55 that are both nearest a 09:00 in point leave
            // 08:50 as onCard; for out points the later card wins.
            if (nearestIsIn) {
                nearestPair.onCard = nearestPair.onCard == null || effective.isBefore(nearestPair.onCard)
                        ? effective : nearestPair.onCard;
            } else {
                nearestPair.offCard = nearestPair.offCard == null || effective.isAfter(nearestPair.offCard)
                        ? effective : nearestPair.offCard;
            }
        }
    }

    /**
     * 按打卡对的范围归卡：每张卡归到包含它或离它最近的打卡对；
     * 一个打卡对上最早的卡为上班卡、最晚的卡为下班卡，只有一张卡时按离上班、下班应打卡点的远近定。
     */
    protected static void matchCardsBySpan(List<PunchPair> pairs, List<LogicCard> cards) {
        if (pairs.isEmpty()) {
            return;
        }
        // One list of card times per pair, with the same index as pairs.
        List<List<LocalDateTime>> cardTimesOfPairs = new ArrayList<>(pairs.size());
        for (int i = 0; i < pairs.size(); i++) {
            cardTimesOfPairs.add(new ArrayList<>(4));
        }
        for (LogicCard card : cards) {
            LocalDateTime effective = card.getEffectiveCardPoint();
            int nearestIndex = 0;
            long nearestDistance = Long.MAX_VALUE;
            for (int i = 0; i < pairs.size(); i++) {
                PunchPair pair = pairs.get(i);
                // The distance is 0 inside [supposedIn, supposedOut] and otherwise the seconds to
                // the nearer edge. For example, with pairs 09:00–12:00 and 13:00–18:00, a card at
                // 12:20 is 1200 s and 2400 s away, so it goes to index 0; ties keep the lower
                // index.
                long pairDistance = effective.isBefore(pair.supposedIn) ? distance(effective, pair.supposedIn)
                        : effective.isAfter(pair.supposedOut) ? distance(effective, pair.supposedOut) : 0L;
                if (pairDistance < nearestDistance) {
                    nearestIndex = i;
                    nearestDistance = pairDistance;
                }
            }
            cardTimesOfPairs.get(nearestIndex).add(effective);
        }
        // Cards are assigned only after all of them have been distributed, so each pair sees its
        // complete set of card times.
        for (int i = 0; i < pairs.size(); i++) {
            assignCards(pairs.get(i), cardTimesOfPairs.get(i));
        }
    }

    /**
     * 最早的卡为上班卡、最晚的卡为下班卡；只有一张卡时，离下班应打卡点更近的为下班卡，否则为上班卡。
     */
    protected static void assignCards(PunchPair pair, List<LocalDateTime> cardTimes) {
        if (cardTimes.isEmpty()) {
            return;
        }
        // Sorting in place lets index 0 and the last index give the earliest and the latest card.
        Collections.sort(cardTimes);
        LocalDateTime first = cardTimes.get(0);
        if (cardTimes.size() > 1) {
            pair.onCard = first;
            pair.offCard = cardTimes.get(cardTimes.size() - 1);
        } else if (pair.supposedIn != null && pair.supposedOut != null
                && distance(first, pair.supposedOut) < distance(first, pair.supposedIn)) {
            pair.offCard = first;
        } else {
            pair.onCard = first;
        }
    }

    /**
     * 只有一个打卡对：当日的卡按{@link #assignCards}归到它上面。
     */
    protected static List<PunchPair> singlePair(PunchPair pair, List<LogicCard> cards) {
        List<LocalDateTime> cardTimes = new ArrayList<>(cards.size());
        for (LogicCard card : cards) {
            cardTimes.add(card.getEffectiveCardPoint());
        }
        assignCards(pair, cardTimes);
        return Collections.singletonList(pair);
    }

    /**
     * 时段所属的打卡对：最后一个开始（应打上班卡或上班卡中较早者）不晚于时段开始的打卡对，没有时取第一个。
     */
    private static PunchPair pairOf(LocalDateTime startTime, List<PunchPair> pairs) {
        // Starting from the first pair gives a pair even to buckets that begin before every pair.
        // Later pairs replace it while their begin is not after startTime, so list order decides.
        PunchPair result = pairs.get(0);
        for (PunchPair pair : pairs) {
            LocalDateTime begin = pair.begin();
            // A pair with no supposed in point and no cards has a null begin and is never chosen
            // here.
            if (begin != null && !begin.isAfter(startTime)) {
                result = pair;
            }
        }
        return result;
    }

    private static long distance(LocalDateTime one, LocalDateTime other) {
        // A missing time counts as infinitely far, so it never wins a nearest comparison.
        if (one == null || other == null) {
            return Long.MAX_VALUE;
        }
        // Whole seconds with the direction ignored.
        return Math.abs(Duration.between(one, other).getSeconds());
    }

    /**
     * 打卡对：上下班应打卡点（可为空）与归到它上面的上下班卡（可为空）。只在一次计算内使用。
     */
    protected static class PunchPair {

        LocalDateTime supposedIn;

        LocalDateTime supposedOut;

        /**
         * The card fields start null and are filled by matchCardsBySupposedPoint, matchCardsBySpan
         * or assignCards.
         */
        LocalDateTime onCard;

        LocalDateTime offCard;

        PunchPair(LocalDateTime supposedIn, LocalDateTime supposedOut) {
            this.supposedIn = supposedIn;
            this.supposedOut = supposedOut;
        }

        /**
         * 应打上班卡点与上班卡中较早者；都没有时取下班卡。
         */
        LocalDateTime begin() {
            // For example, with supposedIn at 09:00 and onCard at 08:45 the pair begins at 08:45,
            // so a bucket that starts early still maps to this pair.
            if (supposedIn != null && onCard != null) {
                return onCard.isBefore(supposedIn) ? onCard : supposedIn;
            }
            if (supposedIn != null) {
                return supposedIn;
            }
            return onCard != null ? onCard : offCard;
        }

        /**
         * 时段相对上下班卡的位置。
         */
        TimeBucketPunchCardRelationEnum relationOf(LocalDateTime startTime, LocalDateTime endTime) {
            // Boundaries are compared inclusively: a bucket ending exactly at onCard is before
            // duty, and one starting exactly at offCard is after duty.
            if (onCard != null && offCard != null) {
                if (!endTime.isAfter(onCard)) {
                    return TimeBucketPunchCardRelationEnum.BEFORE_ON_DUTY;
                }
                if (!startTime.isBefore(offCard)) {
                    return TimeBucketPunchCardRelationEnum.AFTER_OFF_DUTY;
                }
                return TimeBucketPunchCardRelationEnum.IN_DUTY;
            }
            // With only one card, the result reports which side of that card the bucket lies on,
            // using the ABSENT variants.
            if (onCard != null) {
                return !endTime.isAfter(onCard) ? TimeBucketPunchCardRelationEnum.BEFORE_ON_DUTY_ABSENT
                        : TimeBucketPunchCardRelationEnum.AFTER_ON_DUTY_ABSENT;
            }
            if (offCard != null) {
                return !endTime.isAfter(offCard) ? TimeBucketPunchCardRelationEnum.BEFORE_OFF_DUTY_ABSENT
                        : TimeBucketPunchCardRelationEnum.AFTER_OFF_DUTY_ABSENT;
            }
            return TimeBucketPunchCardRelationEnum.NON_CARD_ABSENT;
        }

        @Override
        public String toString() {
            return "PunchPair{" + "supposedIn=" + supposedIn + ", supposedOut=" + supposedOut
                    + ", onCard=" + onCard + ", offCard=" + offCard + '}';
        }
    }
}
