/*
 * Tests how LocalDateTime ranges relate to an ITimeBucket or to another range, and turns a
 * bucket's length into minutes, a LocalTime or days. Overlap checks are strict at the endpoints,
 * while the containment checks are inclusive. The class holds only static methods and cannot be
 * instantiated.
 */
package kd.wtc.wtes.business.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;

import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.std.datanode.ITimeBucket;

/**
 * <h1>时间段工具</h1>
 */
public class TimeBucketUtil {

    private TimeBucketUtil() {
    }

    /**
     * <h2>判断时间区间是否存在交集</h2>
     *
     * @param begin
     * @param end
     * @param shiftStart
     * @param shiftEnd
     * @return
     */
    public static boolean hasIntersection(LocalDateTime begin, LocalDateTime end, LocalDateTime shiftStart,
                                          LocalDateTime shiftEnd) {

        // Ranges that only touch do not overlap: 08:00–12:00 against a shift of 12:00–13:00 gives
        // false, because end equals shiftStart.
        return !end.isBefore(shiftStart) && !end.isEqual(shiftStart) && !begin.isAfter(shiftEnd) && !begin.isEqual(shiftEnd);
    }

    /**
     * <h2>判断时间区间是否存在交集</h2>
     *
     * @param begin
     * @param end
     * @param timeBucket
     * @return
     */
    public static boolean hasIntersection(LocalDateTime begin, LocalDateTime end, ITimeBucket timeBucket) {

        // Uses the same strict rule, with the bucket's start and end standing in for the shift
        // bounds.
        return !end.isBefore(timeBucket.getStartTime()) && !end.isEqual(timeBucket.getStartTime()) && !begin.isAfter(timeBucket.getEndTime()) && !begin.isEqual(timeBucket.getEndTime());
    }

    /**
     * <h2>判断是否在时间区间内</h2>
     *
     * @param localDateTime
     * @param timeBucket
     * @return
     */
    public static boolean hasInTimeBucket(LocalDateTime localDateTime, ITimeBucket timeBucket) {

        // Both bounds are inclusive, so a point equal to the bucket's start or end counts as
        // inside.
        return (timeBucket.getStartTime().isBefore(localDateTime) || timeBucket.getStartTime().isEqual(localDateTime)) && (timeBucket.getEndTime().isAfter(localDateTime) || timeBucket.getEndTime().isEqual(localDateTime));
    }

    /**
     * <h2>判断是否在时间区间内</h2>
     *
     * @param localDateTime
     * @param startDateTime
     * @param endDateTime
     * @return
     */
    public static boolean hasInTimeBucket(LocalDateTime localDateTime, LocalDateTime startDateTime, LocalDateTime endDateTime) {

        return (startDateTime.isBefore(localDateTime) || startDateTime.isEqual(localDateTime)) && (endDateTime.isAfter(localDateTime) || endDateTime.isEqual(localDateTime));
    }

    /**
     * <h2>判断时间区间是否在时间区间内</h2>
     *
     * @param begin
     * @param end
     * @param timeBucket
     * @return
     */
    public static boolean hasInTimeBucket(LocalDateTime begin, LocalDateTime end, ITimeBucket timeBucket) {

        // If both endpoints fall inside the inclusive bucket, a range with begin not after end
        // lies wholly within it.
        return hasInTimeBucket(begin, timeBucket) && hasInTimeBucket(end, timeBucket);
    }

    /**
     * <h2>判断时间区间是否包含整个时间段</h2>
     *
     * @param begin
     * @param end
     * @param timeBucket
     * @return
     */
    public static boolean hasInTime(LocalDateTime begin, LocalDateTime end, ITimeBucket timeBucket) {

        // Works the other way round: true when begin..end covers the whole bucket, with equal
        // bounds allowed.
        return (begin.isBefore(timeBucket.getStartTime()) || begin.isEqual(timeBucket.getStartTime())) && (end.isAfter(timeBucket.getEndTime()) || end.isEqual(timeBucket.getEndTime()));
    }

    /**
     * <h2>计算分钟</h2>
     *
     * @param timeBucket
     * @return
     */
    public static BigDecimal getMinutesFromTimeBucket(ITimeBucket timeBucket) {
        // toMinutes drops leftover seconds, so 90 seconds gives 1; if end is before start the
        // result is negative.
        Duration between = Duration.between(timeBucket.getStartTime(), timeBucket.getEndTime());
        return BigDecimal.valueOf(between.toMinutes());
    }

    /**
     * <h2>计算时间段的时长</h2>
     *
     * @param timeBucket
     * @return
     */
    public static LocalTime getTimeBucketBetween(ITimeBucket timeBucket) {
        Duration between = Duration.between(timeBucket.getStartTime(), timeBucket.getEndTime());
        // getSeconds drops any fraction of a second before the conversion.
        return WTCDateUtils.secondToTime(between.getSeconds());
    }




    /**
     * 根据分钟换算天（按每天8小时计）。
     * @param minutes
     * @return
     */
    public static BigDecimal getDay(BigDecimal minutes){
        // Zero returns BigDecimal.ZERO with scale 0 rather than 0.00; a null argument throws here.
        if(minutes.compareTo(BigDecimal.ZERO)==0){
            return BigDecimal.ZERO;
        }
        BigDecimal multiply = new BigDecimal(8).multiply(new BigDecimal(60));
        // Divides by 480 minutes and rounds half-up to 2 places: 600 gives 1.25, and 100 gives
        // 0.2083…, which rounds to 0.21.
        return minutes.divide(multiply, 2, RoundingMode.HALF_UP);
    }
}
