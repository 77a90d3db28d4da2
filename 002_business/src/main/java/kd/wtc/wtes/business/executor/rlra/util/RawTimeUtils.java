/*
 * Supplies raw time buckets for a three-day sliding window around the chain date: the day before,
 * the chain date and the day after. The window is a deque of per-day lists stored in the context's
 * LINE-scope variable, so it carries over between successive chain dates of one line. On the start
 * date all three days are computed afresh; on each later date only the new following day is
 * computed, the oldest day is dropped, and the window is returned flattened.
 */
package kd.wtc.wtes.business.executor.rlra.util;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.core.VScope;
import kd.wtc.wtes.business.executor.rlra.pairtime.core.RawTimeBucketService;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;

public class RawTimeUtils {

    private static final Log logger = LogFactory.getLog(RawTimeUtils.class);
    private static final RawTimeBucketService RAW_TIME_BUCKET_CALCULATOR = new RawTimeBucketService();
    private static final int DUTY_DATE_RADIUS = 1;
    /**
     * 1 + 1 + 1 = 3 days: one before the chain date, the chain date itself and one after.
     */
    private static final int SHIFT_DATES = DUTY_DATE_RADIUS + DUTY_DATE_RADIUS + 1;
    private static final String CONTEXT_SHIFT_TIME_BUCKETS = "contextShiftTimeBuckets";

    public static List<TimeBucket> rawTimeCal(final TieContextStd context) {
        List<TimeBucket> timeBucketList;
        // The window is rebuilt only when the chain date equals the context's start date; every
        // other date assumes the window from the previous chain date.
        if (isBeginDate(context)) {
            timeBucketList = calculateRawTimeBucketMulti(context);
        } else {
            timeBucketList = calculateNextRawTimeBucket(context);
        }
        return timeBucketList;
    }

    private static List<TimeBucket> calculateNextRawTimeBucket(final TieContextStd context) {
        LocalDate chainDate = context.getChainDate();
        // 只需计算后一天的原始时段, 并移出最早一天的时段
        LocalDate shiftDate = chainDate.plusDays(1L);
        // Example: with start date D, the window holds D-1, D, D+1; on chain date D+1 this
        // computes D+2.
        List<TimeBucket> timeBucketList = RAW_TIME_BUCKET_CALCULATOR.calculate(context, shiftDate);
        printOut(timeBucketList);
        Deque<List<TimeBucket>> contextShiftTimeBuckets = getContextShiftTimeBuckets(context);
        // Dropping the earliest day keeps three days in the window: [D-1, D, D+1] becomes [D, D+1,
        // D+2]. removeFirst throws NoSuchElementException on an empty deque, so the start date
        // call must have run first on this line.
        contextShiftTimeBuckets.removeFirst();
        contextShiftTimeBuckets.addLast(timeBucketList);
        List<TimeBucket> allTimeBuckets = new ArrayList<>(16);
        // Days are added earliest first, so the result is in date order.
        contextShiftTimeBuckets.forEach(allTimeBuckets::addAll);
        return allTimeBuckets;
    }

    private static List<TimeBucket> calculateRawTimeBucketMulti(final TieContextStd context) {
        LocalDate chainDate = context.getChainDate();
        LocalDate shiftDate = chainDate.plusDays(-DUTY_DATE_RADIUS);
        Deque<List<TimeBucket>> contextShiftTimeBuckets = getContextShiftTimeBuckets(context);
        // Clearing first means a repeated start date call does not stack old days in front of new
        // ones.
        contextShiftTimeBuckets.clear();
        for (int i = 0; i < SHIFT_DATES; i++) {
            // For the day before the start date or after the end date, the service may return an
            // empty list, which still takes its place in the window.
            List<TimeBucket> timeBucketList = RAW_TIME_BUCKET_CALCULATOR.calculate(context, shiftDate);
            contextShiftTimeBuckets.addLast(timeBucketList);
            printOut(timeBucketList);
            shiftDate = shiftDate.plusDays(1);
        }
        List<TimeBucket> allTimeBuckets = new ArrayList<>(16);
        contextShiftTimeBuckets.forEach(allTimeBuckets::addAll);
        return allTimeBuckets;
    }

    @SuppressWarnings("unchecked")
    private static Deque<List<TimeBucket>> getContextShiftTimeBuckets(final TieContextStd context) {
        Deque<List<TimeBucket>> contextShiftTimeBuckets =
            (Deque<List<TimeBucket>>) context.getVariable(CONTEXT_SHIFT_TIME_BUCKETS, VScope.LINE);
        // Created once and stored, so later calls on the same line share this deque.
        if (contextShiftTimeBuckets == null) {
            contextShiftTimeBuckets = new LinkedList<>();
            context.setVariable(CONTEXT_SHIFT_TIME_BUCKETS, contextShiftTimeBuckets, VScope.LINE);
        }
        return contextShiftTimeBuckets;
    }

    private static boolean isBeginDate(final TieContextStd context) {
        return context.getChainDate().equals(context.getStartDate());
    }

    /**
     * Logs one line per bucket with its times, sources, property, position, card relation, bill
     * status, sequence id, duration and card exception type, between start and end markers.
     */
    private static void printOut(List<TimeBucket> timeBucketList) {
        logger.info("----------------start----------------");
        timeBucketList.forEach(timeBucket -> logger.info(
            "{} ---> {} | 时点来源(s):{} | 时点来源(e):{} | 时段属性:{} | 时段位置:{} | 时段卡点(位置)关系:{} | 单据状态:{} | 时段序号id:{} "
                + "| 时长:{}秒 | 打卡异常状态:{}",
            timeBucket.getStartTime(), timeBucket.getEndTime(),
            timeBucket.getStartTimePointSource().getName(),
            timeBucket.getEndTimePointSource().getName(),
            timeBucket.getShiftTimeBucketProperty().name,
            timeBucket.getTimeBucketPosition().name,
            timeBucket.getTimeBucketPunchCardRelation().name,
            timeBucket.getAttendanceBillTag().getStatus(),
            timeBucket.getShiftTimeBucketSeqId(),
            timeBucket.getDurationOfSecond(),
            timeBucket.getCardExceptionType().name));
        logger.info("-----------------end-----------------");
    }
}
