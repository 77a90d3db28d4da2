/*
 * Divides a person's clocked time buckets among consecutive dates, using each date's roster shift
 * and the split line an AscriptionStrategy gives between a date and the next. preProcessAscription
 * works out where the given date starts collecting, from the previous day's shift, buckets and
 * split line, and stores it in the line-scoped context variable under BEGIN_STAMP.
 * getTimeBucketsByDate requires that variable. It drops or trims buckets ending before it, groups
 * the rest by shift date, picks those belonging to the date by slice mode, and writes back the
 * boundary where the next date starts. A bucket crossing a boundary is cut into two cloned halves
 * whose cut ends are tagged with the TIME_AFFILIATION source.
 */
package kd.wtc.wtes.business.executor.timeaffiliation.stragegy;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.core.VScope;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.common.pairtime.SourceCode;
import kd.wtc.wtes.common.util.Assert;

/**
 * description: 时间对归属预处理器
 */
public class AscriptionActuator {

    private static final Log LOGGER = LogFactory.getLog(AscriptionActuator.class);
    /**
     * Key of the line-scoped context variable holding the instant from which the current date
     * collects buckets; both public methods write it and getTimeBucketsByDate reads it.
     */
    private static final String BEGIN_STAMP = "begin_stamp";

    /**
     * 日期归属预处理逻辑
     *
     * @param date                                     日期
     * @param timeBucketList                           时间对集合
     * @param preStrategy                              前一天的日期归属策略
     * @param prePreStrategy                           再前一天的日期归属策略
     * @param context                                  内部上下文
     * @param shiftTableSingle                         单人班次表
     */
    public static void preProcessAscription(LocalDate date,
                                                   List<TimeBucket> timeBucketList,
                                                   AscriptionStrategy preStrategy,
                                                   AscriptionStrategy prePreStrategy,
                                                   TieContextStd context,
                                                   ShiftTableSingle shiftTableSingle) {
        // Midnight at the start of date is the fallback boundary, kept when the previous day has
        // no roster, no shift, or an off day with getOffNonPlan set.
        LocalDateTime splitTime = LocalDateTime.of(date, LocalTime.of(0, 0, 0));
        // 1.获得前一天的排班记录（可能为空）
        LocalDate preDate = date.plusDays(-1);
        Roster roster = shiftTableSingle.getRoster(preDate);
        if (roster == null) {
            // 如果已经是第一天了，直接置为当天开始即可
            context.setVariable(BEGIN_STAMP, splitTime, VScope.LINE);
            return;
        }
        ShiftSpec preShiftSpec = roster.getShiftSpec();
        // 前一天没有班次或休息日不计非规范围时，直接置为当天开始
        if (preShiftSpec == null || (preShiftSpec.isOff() && preShiftSpec.getOffNonPlan())) {
            context.setVariable(BEGIN_STAMP, splitTime, VScope.LINE);
            return;
        }
        // 2.获得前一天班次的时间对集合（排除无时间的时间对）
        List<TimeBucket> filterTimeBuckets = new ArrayList<>(timeBucketList.size());
        for (TimeBucket timeBucket : timeBucketList) {
            if (timeBucket.isNonTime()) {
                continue;
            }
            filterTimeBuckets.add(timeBucket);
        }
        // Sorting by start time matters: makePreDateTimeBuckets trims only from the front, and
        // makeSplitTimeBySliceMode reads the first and last entries as the earliest and latest.
        filterTimeBuckets.sort(Comparator.comparing(TimeBucket::getStartTime));
        // Only buckets whose shift date is preDate count, less what a forced split two days back
        // already gave to the day before.
        List<TimeBucket> preDateTimeBuckets = makePreDateTimeBuckets(filterTimeBuckets, preDate, prePreStrategy);
        // 3.根据前一天的分割线计算分割时间
        SplitLine preDateSplitLine = preStrategy.getSplitLineBetweenDateAndNextDate(preDate);
        // For example, with a previous shift of 22:00 to 06:00, a split point at 00:00, mode NO,
        // ascription to the previous day and a last bucket ending 06:10, the date starts
        // collecting at 06:10.
        splitTime = makeSplitTimeBySliceMode(preDateTimeBuckets, preDateSplitLine, preShiftSpec, preDate, splitTime);
        context.setVariable(BEGIN_STAMP, splitTime, VScope.LINE);
    }

    /**
     * 根据分割模式拿到分隔时间
     *
     * @param preDateTimeBuckets 前一天的时间对
     * @param preDateSplitLine   前一天参考的分割线
     * @param preShiftSpec       前一天的班次
     * @param preDate            前一天的时间
     * @param splitTime          已有的分割时间
     * @return 分割时间
     */
    private static LocalDateTime makeSplitTimeBySliceMode(List<TimeBucket> preDateTimeBuckets,
                                                                 SplitLine preDateSplitLine,
                                                                 ShiftSpec preShiftSpec,
                                                                 LocalDate preDate,
                                                                 LocalDateTime splitTime) {
        // 默认班次
        LocalDateTime preShiftStartTime = preShiftSpec.generateShiftStartTime(preDate);
        // Picks the previous day's end boundary from its slice mode. NO and JUST_CUR_DATE check
        // whether the default shift strictly crosses the split point and whether there are
        // buckets. FORCE takes the split point outright. Any other mode returns the passed-in
        // splitTime unchanged.
        LocalDateTime preShiftEndTime = preShiftSpec.generateShiftEndTime(preDate);
        LocalDateTime preDateSplitPoint = preDateSplitLine.getSplitPoint();
        SliceMode preDateSliceMode = preDateSplitLine.getSliceMode();
        // In mode NO, a crossing shift is settled by isAscriptionPreDay. True gives the shift end,
        // or the last bucket's end, so the current date starts after it. False gives the shift
        // start, or the first bucket's start, so the whole previous shift falls to the current
        // date.
        if (preDateSliceMode == SliceMode.NO) {
            // 如果当天没有打卡点，则针对默认班次进行切割
            if (preDateTimeBuckets.isEmpty()) {
                // 默认班次与切割线不相交，取班次结束
                if (!isTimePairAcrossSplitPoint(preShiftStartTime, preShiftEndTime, preDateSplitPoint)) {
                    splitTime = preShiftEndTime;
                } else {// 默认班次与切割线相交
                    if (preDateSplitLine.isAscriptionPreDay()) {
                        splitTime = preShiftEndTime;
                    } else {
                        splitTime = preShiftStartTime;
                    }
                }
            } else {// 如果当天有打卡点，则针对实际打卡点进行切割
                // 默认班次与切割线不相交，取最后一个时间对结束
                if (!isTimePairAcrossSplitPoint(preShiftStartTime, preShiftEndTime, preDateSplitPoint)) {
                    // The list is non-empty in this branch, so getLast and getFirst always find an
                    // element.
                    splitTime = getLast(preDateTimeBuckets).getEndTime();
                } else {// 默认班次与切割线相交
                    if (preDateSplitLine.isAscriptionPreDay()) {
                        // 归属给前一天，最后一次打卡点掐头
                        splitTime = getLast(preDateTimeBuckets).getEndTime();
                    } else {
                        // 时间对开始时间掐头
                        splitTime = getFirst(preDateTimeBuckets).getStartTime();
                    }
                }
            }
        }
        // Forced mode ignores buckets and shift; a bucket straddling the point is later cut there
        // by getTimeBucketsByDate.
        if (preDateSliceMode == SliceMode.FORCE) {
            splitTime = preDateSplitPoint;
        }
        // Starts from the shift end or the last bucket's end, and moves back to the split point
        // when the shift crosses it. For example, shift 22:00 to 06:00 with point 00:00 yields
        // 00:00 even if a bucket ends at 06:10.
        if (preDateSliceMode == SliceMode.JUST_CUR_DATE) {
            if (preDateTimeBuckets.isEmpty()) {
                // 默认班次与切割线不相交，取班次结束
                splitTime = preShiftEndTime;
                // 默认班次与切割线相交
                if (isTimePairAcrossSplitPoint(preShiftStartTime, preShiftEndTime, preDateSplitPoint)) {
                    // 取切割线
                    splitTime = preDateSplitPoint;
                }
            } else {
                // 如果当天有打卡点，则针对实际打卡点进行切割
                // 默认班次与切割线不相交，取最后一个时间对结束
                splitTime = getLast(preDateTimeBuckets).getEndTime();
                // 默认班次与切割线相交
                if (isTimePairAcrossSplitPoint(preShiftStartTime, preShiftEndTime, preDateSplitPoint)) {
                    // 取切割线
                    splitTime = preDateSplitPoint;
                }
            }
        }
        return splitTime;
    }

    /**
     * Returns preDate's buckets in the caller's order. When the day before preDate has a FORCE
     * split line, leading buckets ending at or before its point are dropped, and the first one
     * crossing it is cut to its right half. Example: point 08:00 with 07:00-07:30, 07:50-09:00 and
     * 13:00-18:00 leaves 08:00-09:00 and 13:00-18:00.
     */
    private static List<TimeBucket> makePreDateTimeBuckets(List<TimeBucket> timeBuckets,
                                                                      LocalDate preDate,
                                                                      AscriptionStrategy prePreStrategy) {
        List<TimeBucket> preDateTimeBuckets = new ArrayList<>(timeBuckets.size());
        for (TimeBucket timeBucket : timeBuckets) {
            LocalDate shiftDate = timeBucket.getShiftDate();
            if (shiftDate.equals(preDate)) {
                preDateTimeBuckets.add(timeBucket);
            }
        }
        TimeBucket specificTimeBucket = null;
        // 再前一天强制切割时，去掉切割点之前已归属再前一天的部分
        LocalDate prePreDate = preDate.plusDays(-1);
        SplitLine prePreDateSplitLine = prePreStrategy.getSplitLineBetweenDateAndNextDate(prePreDate);
        LocalDateTime prePreDateSplitPoint = prePreDateSplitLine.getSplitPoint();
        if (prePreDateSplitLine.getSliceMode() == SliceMode.FORCE) {
            Iterator<TimeBucket> iterator = preDateTimeBuckets.iterator();
            while (iterator.hasNext()) {
                TimeBucket timeBucket = iterator.next();
                if (isTimeBucketEndTimeAfter(timeBucket, prePreDateSplitPoint)) {
                    // A bucket starting at or after the point is kept whole, so specificTimeBucket
                    // stays null and nothing is split.
                    specificTimeBucket = isTimeBucketAcrossSplitPoint(timeBucket, prePreDateSplitPoint) ? timeBucket : null;
                    break;
                }
                iterator.remove();
            }
            if (specificTimeBucket != null) {
                // 被拆分的时间对
                SplitResult splitResult = splitTimeBucket(specificTimeBucket, prePreDateSplitPoint);
                // 去掉已经被拆分原来的，并且把拆开后的右半段放到最开始
                preDateTimeBuckets.remove(0);
                preDateTimeBuckets.add(0, splitResult.rightHalf);
            }
            return preDateTimeBuckets;
        } else {
            return preDateTimeBuckets;
        }
    }

    /**
     * 根据日期获取实际打卡点
     *
     * @param date                                        日期
     * @param timeBucketList                              原始打卡点
     * @param strategy                                    日期归属策略
     * @param context                                     内部上下文
     * @param shiftTableSingle                            单人班次表
     * @return 分割后的时间对
     */
    public static List<TimeBucket> getTimeBucketsByDate(LocalDate date,
                                                               List<TimeBucket> timeBucketList,
                                                               AscriptionStrategy strategy,
                                                               TieContextStd context,
                                                               ShiftTableSingle shiftTableSingle) {
        // Result collects, in this order, non-time buckets by original date, trimmed
        // previous-shift leftovers, then what makeNewSplitTimeBySliceMode adds from the current
        // and next shifts.
        List<TimeBucket> result = new ArrayList<>();
        // Empty input returns at once and leaves BEGIN_STAMP as it was.
        if (timeBucketList.size() == 0) {
            return result;
        }
        // Midnight after date stays the next boundary only on the off-day path; the other path
        // replaces it.
        LocalDateTime newSplitTime = LocalDateTime.of(date.plusDays(1), LocalTime.of(0, 0, 0));
        // The stamp must have been set by preProcessAscription or an earlier call; if it is null,
        // Assert.nonNull fails with a localized message.
        LocalDateTime splitTime = (LocalDateTime) context.getVariable(BEGIN_STAMP, VScope.LINE);
        Assert.nonNull(splitTime,
                ResManager.loadKDString("\u9519\u8bef\uff1a\u672a\u8c03\u7528\u65e5\u671f\u5f52\u5c5e\u9884\u5904\u7406\u903b\u8f91\u3002",
                        "AscriptionActuator_0", "wtc-wtes-business"));
        LocalDate preDate = date.plusDays(-1);
        LocalDate curDate = date;
        LocalDate nextDate = date.plusDays(1);

        boolean beginCollect = false;
        List<TimeBucket> filterTimeBuckets = new ArrayList<>();
        List<TimeBucket> curDateTimeBuckets = new ArrayList<>();
        List<TimeBucket> nextDateTimeBuckets = new ArrayList<>();
        // 无时间的时间对按原始日期直接归属
        for (TimeBucket timeBucket : timeBucketList) {
            if (timeBucket.isNonTime()) {
                // Non-time buckets skip the split logic and are kept only when their original date
                // is date.
                if (curDate.isEqual(timeBucket.getOriginalDate())) {
                    result.add(timeBucket);
                }
                continue;
            }
            filterTimeBuckets.add(timeBucket);
        }
        filterTimeBuckets.sort(Comparator.comparing(TimeBucket::getStartTime));
        for (TimeBucket timeBucket : filterTimeBuckets) {
            LocalDateTime endTime = timeBucket.getEndTime();
            // 第一个开始收集的时间对需要做时间截取
            if (!beginCollect) {
                // Buckets ending at or before the stamp were claimed by an earlier date and are
                // skipped.
                if (!endTime.isAfter(splitTime)) {
                    continue;
                }
                // From here on beginCollect stays true, so later buckets are taken whole without
                // comparing to the stamp.
                beginCollect = true;
                // 被拆分的时间对
                if (isTimeBucketAcrossSplitPoint(timeBucket, splitTime)) {
                    // For example, stamp 06:10 and bucket 05:00-07:00 leave 06:10-07:00 to be
                    // grouped by its shift date.
                    SplitResult splitResult = splitTimeBucket(timeBucket, splitTime);
                    timeBucket = splitResult.rightHalf;
                }
            }
            LocalDate shiftDate = timeBucket.getShiftDate();
            // Previous-shift leftovers after the stamp belong to date directly; buckets whose
            // shift date is none of the three dates are ignored.
            if (shiftDate.equals(preDate)) {
                result.add(timeBucket);
                continue;
            }
            if (shiftDate.equals(curDate)) {
                curDateTimeBuckets.add(timeBucket);
                continue;
            }
            if (shiftDate.equals(nextDate)) {
                nextDateTimeBuckets.add(timeBucket);
            }
        }
        LOGGER.info(ResManager.loadKDString("\u6765\u81ea\u4e8e{}\u73ed\u6b21\u4f46\u5f52\u5c5e\u4e8e{}\u65f6\u95f4\u5bf9\u6709{}\u4e2a\uff1a{}",
                "AscriptionActuator_1", "wtc-wtes-business"), preDate, curDate, result.size(), result);
        LOGGER.info(ResManager.loadKDString("\u6765\u81ea\u4e8e{}\u73ed\u6b21\u7684\u65f6\u95f4\u5bf9\u6709{}\u4e2a\uff1a{}",
                "AscriptionActuator_2", "wtc-wtes-business"), curDate, curDateTimeBuckets.size(), curDateTimeBuckets);
        LOGGER.info(ResManager.loadKDString("\u6765\u81ea\u4e8e{}\u73ed\u6b21\u7684\u65f6\u95f4\u5bf9\u6709{}\u4e2a\uff1a{}",
                "AscriptionActuator_2", "wtc-wtes-business"), nextDate, nextDateTimeBuckets.size(), nextDateTimeBuckets);
        // A roster with a shift for date is required here whenever the input has entries.
        ShiftSpec shiftSpec = shiftTableSingle.getRoster(curDate).getShiftSpec();
        if (shiftSpec.isOff() && shiftSpec.getOffNonPlan()) {
            // 对于休息日  同时取配置了休息日规范 不使用分割线 而直接归属到当天
            result.addAll(curDateTimeBuckets);
        } else {
            // Otherwise the slice mode decides which current- and next-shift buckets join result
            // and where the next date begins; the lists passed in are changed in place.
            newSplitTime = makeNewSplitTimeBySliceMode(strategy, shiftSpec, curDate, curDateTimeBuckets, nextDateTimeBuckets, result);
        }
        // Stored for the next date: a following getTimeBucketsByDate call starts collecting from
        // this instant.
        context.setVariable(BEGIN_STAMP, newSplitTime, VScope.LINE);
        return result;
    }

    /**
     * Mirrors makeSplitTimeBySliceMode for curDate itself, but also fills result. Returns the
     * instant where the next date starts, or midnight after curDate when the mode matches none of
     * the three.
     */
    private static LocalDateTime makeNewSplitTimeBySliceMode(AscriptionStrategy strategy,
                                                             ShiftSpec shiftSpec,
                                                             LocalDate curDate,
                                                             List<TimeBucket> curDateTimeBuckets,
                                                             List<TimeBucket> nextDateTimeBuckets,
                                                             List<TimeBucket> result) {
        LocalDateTime newSplitTime = LocalDateTime.of(curDate.plusDays(1), LocalTime.of(0, 0, 0));
        // 当前日期班次的时间范围
        LocalDateTime shiftStartTime = shiftSpec.generateShiftStartTime(curDate);
        LocalDateTime shiftEndTime = shiftSpec.generateShiftEndTime(curDate);
        SplitLine curDateSplitLine = strategy.getSplitLineBetweenDateAndNextDate(curDate);
        LocalDateTime curDateSplitPoint = curDateSplitLine.getSplitPoint();
        // 根据分割模式，从不同的时间点把归到当前日期的打卡点挑出来
        SliceMode curDateSliceMode = curDateSplitLine.getSliceMode();
        // With no buckets in mode NO nothing joins result; only the boundary moves to the shift
        // end or start.
        if (curDateSliceMode == SliceMode.NO) {
            // 如果当天没有打卡点，则针对默认班次进行切割
            if (curDateTimeBuckets.isEmpty()) {
                // 默认班次与切割线不相交，取班次结束
                if (!isTimePairAcrossSplitPoint(shiftStartTime, shiftEndTime, curDateSplitPoint)) {
                    newSplitTime = shiftEndTime;
                } else {// 默认班次与切割线相交
                    if (curDateSplitLine.isAscriptionPreDay()) {
                        newSplitTime = shiftEndTime;
                    } else {
                        newSplitTime = shiftStartTime;
                    }
                }
            } else {// 如果当天有打卡点，则针对实际打卡点进行切割
                // 默认班次与切割线不相交，取最后一个时间对结束
                if (!isTimePairAcrossSplitPoint(shiftStartTime, shiftEndTime, curDateSplitPoint)) {
                    result.addAll(curDateTimeBuckets);
                    newSplitTime = getLast(curDateTimeBuckets).getEndTime();
                } else {// 默认班次与切割线相交
                    // When the crossing shift is not ascribed to the preceding day, the current
                    // buckets stay out of result. The boundary moves back to the first one's
                    // start, leaving them past it for the next date.
                    if (curDateSplitLine.isAscriptionPreDay()) {
                        // 归属给前一天，最后一次打卡点掐头
                        result.addAll(curDateTimeBuckets);
                        newSplitTime = getLast(curDateTimeBuckets).getEndTime();
                    } else {
                        // 时间对开始时间掐头
                        newSplitTime = getFirst(curDateTimeBuckets).getStartTime();
                    }
                }
            }
        }
        // Forced mode cuts exactly at the split point on both sides. Example: point 02:00, current
        // buckets 18:00-01:00 and 01:30-03:00, next buckets 01:00-01:40 and 08:00-17:00. Result
        // gets 18:00-01:00, 01:30-02:00 and 01:00-01:40, while the next-shift list keeps
        // 08:00-17:00.
        if (curDateSliceMode == SliceMode.FORCE) {
            newSplitTime = curDateSplitPoint;
            // 当天的时间对中属于切割线左边的部分
            if (!curDateTimeBuckets.isEmpty()) {
                // drain trims from the first bucket ending past the point, and the right half of a
                // crossing one does not enter result.
                TimeBucket specificTimeBucket = getLast(curDateTimeBuckets);
                // 被拆分的时间对
                if (isTimeBucketEndTimeAfter(specificTimeBucket, curDateSplitPoint)) {
                    // 左半部分留下，右半部分移出
                    drainVestInNextDateTimeBucket(curDateTimeBuckets, curDateSplitPoint);
                }
                result.addAll(curDateTimeBuckets);
            }
            // 属于切割线右边该归给当日的部分
            if (!nextDateTimeBuckets.isEmpty()){
                TimeBucket specificTimeBucket = getFirst(nextDateTimeBuckets);
                // 被拆分的时间对
                if (isTimeBucketStartTimeBefore(specificTimeBucket, curDateSplitPoint)) {
                    // 左半部分给当日
                    List<TimeBucket> vestInCurDateTimeBuckets = stealTimeBucketFromTheHead(nextDateTimeBuckets, curDateSplitPoint);
                    result.addAll(vestInCurDateTimeBuckets);
                }
            }
        }
        // Takes no next-shift buckets. When the shift crosses the split point, current buckets
        // past it are trimmed off as in forced mode. Otherwise all of them join result and the
        // boundary is the last one's end.
        if (curDateSliceMode == SliceMode.JUST_CUR_DATE) {
            if (curDateTimeBuckets.isEmpty()) {
                // 默认班次与切割线不相交，取班次结束
                newSplitTime = shiftEndTime;
                // 默认班次与切割线相交
                if (isTimePairAcrossSplitPoint(shiftStartTime, shiftEndTime, curDateSplitPoint)) {
                    // 取切割线
                    newSplitTime = curDateSplitPoint;
                }
            } else {
                // 如果当天有打卡点，则针对实际打卡点进行切割
                // 默认班次与切割线不相交，取最后一个时间对结束
                newSplitTime = getLast(curDateTimeBuckets).getEndTime();
                // 默认班次与切割线相交
                if (isTimePairAcrossSplitPoint(shiftStartTime, shiftEndTime, curDateSplitPoint)) {
                    drainVestInNextDateTimeBucket(curDateTimeBuckets, curDateSplitPoint);
                    // 取切割线
                    newSplitTime = curDateSplitPoint;
                }
                result.addAll(curDateTimeBuckets);
            }
        }
        LOGGER.info(ResManager.loadKDString("{}\u4e0e\u4e0b\u4e00\u5929\u7684\u5206\u754c\u65f6\u95f4\u4e3a{}\uff0c\u903b\u8f91\u5207\u5272\u7ebf\u4e3a\uff1a{}",
                "AscriptionActuator_3", "wtc-wtes-business"), curDate, newSplitTime, curDateSplitLine);
        return newSplitTime;
    }

    /**
     * Trims timeBuckets at splitPoint: buckets from the first one ending after it are removed, and
     * a crossing one keeps its left half in place.
     */
    private static void drainVestInNextDateTimeBucket(List<TimeBucket> timeBuckets,
                                                         LocalDateTime splitPoint) {
        stealTimeBucketFromTheTail(timeBuckets, splitPoint);
    }

    /**
     * Takes from the front of a start-sorted list every bucket ending at or before splitPoint,
     * plus the left half of the next one if it crosses; its right half replaces it at index 0.
     * Example: point 02:00 with 00:30-01:00 and 01:30-03:00 returns 00:30-01:00 and 01:30-02:00,
     * leaving 02:00-03:00.
     */
    private static List<TimeBucket> stealTimeBucketFromTheHead(List<TimeBucket> timeBuckets,
                                                                  LocalDateTime splitPoint) {
        List<TimeBucket> result = new ArrayList<>();
        // If the first bucket starts at or after the point, an empty list comes back and
        // timeBuckets is untouched.
        if (timeBuckets.isEmpty() || !isTimeBucketStartTimeBefore(getFirst(timeBuckets), splitPoint)) {
            return result;
        }
        Iterator<TimeBucket> iterator = timeBuckets.iterator();
        while (iterator.hasNext()) {
            TimeBucket timeBucket = iterator.next();
            if (timeBucket.getEndTime().isAfter(splitPoint)) {
                break;
            }
            result.add(timeBucket);
            iterator.remove();
        }
        if (timeBuckets.isEmpty()) {
            return result;
        }
        TimeBucket timeBucket = timeBuckets.get(0);
        // 被拆分的时间对
        if (isTimeBucketAcrossSplitPoint(timeBucket, splitPoint)) {
            SplitResult splitResult = splitTimeBucket(timeBucket, splitPoint);
            // 左半段取出，去掉已经被拆分原来的，并且把拆开后的右半段放到最开始
            result.add(splitResult.leftHalf);
            timeBuckets.remove(0);
            timeBuckets.add(0, splitResult.rightHalf);
        }
        return result;
    }

    /**
     * Removes everything from the first bucket ending after splitPoint to the end and returns it,
     * a crossing bucket giving up only its right half. The guard on the last bucket guarantees the
     * search stops below size. Example: point 02:00 with 18:00-01:00, 01:30-03:00 and 04:00-05:00
     * keeps 18:00-01:00 and 01:30-02:00, and returns 02:00-03:00 and 04:00-05:00.
     */
    private static List<TimeBucket> stealTimeBucketFromTheTail(List<TimeBucket> timeBuckets, LocalDateTime splitPoint) {
        if (timeBuckets.isEmpty() || !isTimeBucketEndTimeAfter(getLast(timeBuckets), splitPoint)) {
            return new ArrayList<>();
        }
        int size = timeBuckets.size();
        List<TimeBucket> result = new ArrayList<>(size);
        int idx;
        for (idx = 0; idx < size; idx++) {
            TimeBucket timeBucket = timeBuckets.get(idx);
            if (isTimeBucketEndTimeAfter(timeBucket, splitPoint)) {
                break;
            }
        }
        TimeBucket timeBucket = timeBuckets.get(idx);
        // 被拆分的时间对
        if (isTimeBucketAcrossSplitPoint(timeBucket, splitPoint)) {
            SplitResult splitResult = splitTimeBucket(timeBucket, splitPoint);
            // 右半段取出，原位置换成拆开后的左半段
            result.add(splitResult.rightHalf);
            timeBuckets.remove(idx);
            timeBuckets.add(idx, splitResult.leftHalf);
            idx++;
        }
        while (idx < size) {
            // Each removal shifts the next bucket into idx, so idx stays put while size shrinks.
            TimeBucket remove = timeBuckets.remove(idx);
            result.add(remove);
            size--;
        }
        return result;
    }

    /**
     * Neither getLast nor getFirst checks for emptiness; every caller ensures the list has an
     * element.
     */
    private static TimeBucket getLast(List<TimeBucket> list) {
        return list.get(list.size() - 1);
    }

    private static TimeBucket getFirst(List<TimeBucket> list) {
        return list.get(0);
    }

    private static boolean isTimeBucketStartTimeBefore(TimeBucket timeBucket, LocalDateTime dateTime) {
        return timeBucket.getStartTime().isBefore(dateTime);
    }

    private static boolean isTimeBucketEndTimeAfter(TimeBucket timeBucket, LocalDateTime dateTime) {
        return timeBucket.getEndTime().isAfter(dateTime);
    }

    /**
     * Strict on both ends, so a shift of 18:00 to 00:00 with point 00:00 does not cross it, and
     * mode NO then takes the shift end.
     */
    private static boolean isTimePairAcrossSplitPoint(LocalDateTime startTime, LocalDateTime endTime,
                                                      LocalDateTime splitPoint) {
        return startTime.isBefore(splitPoint) && endTime.isAfter(splitPoint);
    }

    private static boolean isTimeBucketAcrossSplitPoint(TimeBucket timeBucket, LocalDateTime splitPoint) {
        return timeBucket.getStartTime().isBefore(splitPoint) && timeBucket.getEndTime().isAfter(splitPoint);
    }

    /**
     * Builds both halves from timeBucket.clone() with the original parent data nodes. The left
     * half ends and the right half starts at splitDateTime, each cut end tagged TIME_AFFILIATION.
     * Callers split only when start < splitDateTime < end, so neither half is empty.
     */
    private static SplitResult splitTimeBucket(TimeBucket timeBucket, LocalDateTime splitDateTime) {
        TimeBucket preTimeBucket = timeBucket.clone().toBuilder()
                .parentDataNodes(timeBucket.parentDataNodes())
                .startTime(timeBucket.getStartTime())
                .endTime(splitDateTime)
                .endTimePointSource(SourceCode.TIME_AFFILIATION)
                .build();
        TimeBucket postTimeBucket = timeBucket.clone().toBuilder()
                .parentDataNodes(timeBucket.parentDataNodes())
                .startTime(splitDateTime)
                .startTimePointSource(SourceCode.TIME_AFFILIATION)
                .endTime(timeBucket.getEndTime())
                .build();
        return new SplitResult(preTimeBucket, postTimeBucket);
    }

    private static class SplitResult {
        TimeBucket leftHalf;
        TimeBucket rightHalf;

        public SplitResult(TimeBucket leftHalf, TimeBucket rightHalf) {
            this.leftHalf = leftHalf;
            this.rightHalf = rightHalf;
        }
    }

}
