/*
 * Moves a Date, LocalDate or LocalDateTime by one day forward, one day back or not at all, based
 * on RefDateType. It also gives the signed number of seconds between two times of day, each tagged
 * with a RefDateType. Null dates return null, while the seconds method asserts that all four
 * arguments are non-null.
 */
package kd.wtc.wtes.business.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;

import kd.wtc.wtes.common.constants.TimeConstants;
import kd.wtc.wtes.common.enums.RefDateType;
import kd.wtc.wtes.common.util.Assert;

public interface WTESDateUtils {

    /**
     * 根据日期类型偏移时间。<br/>
     *
     * @param date        时间。
     * @param refDateType 日期类型。
     * @return 偏移后的时间。
     */
    static Date advanceDateByRefDateType(Date date, RefDateType refDateType) {
        if (date == null) {
            return null;
        }
        // NEXTDAY gives +1 and LASTDAY gives -1; any other value, null included, gives 0, so the
        // date comes back unchanged.
        int advanceValue = refDateType == RefDateType.NEXTDAY ? 1 : refDateType == RefDateType.LASTDAY ? -1 : 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries over month and year ends, and it uses the default time zone from
        // Calendar.getInstance.
        calendar.add(Calendar.DAY_OF_YEAR, advanceValue);
        return calendar.getTime();
    }

    /**
     * 根据日期类型偏移日期。<br/>
     *
     * @param date        日期。
     * @param refDateType 日期类型。
     * @return 偏移后的日期。
     */
    static LocalDate advanceDateByRefDateType(LocalDate date, RefDateType refDateType) {
        if (date == null) {
            return null;
        }
        int advanceValue = refDateType == RefDateType.NEXTDAY ? 1 : refDateType == RefDateType.LASTDAY ? -1 : 0;
        return date.plusDays(advanceValue);
    }

    /**
     * 根据日期类型偏移时间。<br/>
     *
     * @param datetime    时间。
     * @param refDateType 日期类型。
     * @return 偏移后的时间。
     */
    static LocalDateTime advanceDateByRefDateType(LocalDateTime datetime, RefDateType refDateType) {
        if (datetime == null) {
            return null;
        }
        int advanceValue = refDateType == RefDateType.NEXTDAY ? 1 : refDateType == RefDateType.LASTDAY ? -1 : 0;
        return datetime.plusDays(advanceValue);
    }

    /**
     * 计算两个带日期属性的时间点相距多少秒。<br/>
     *
     * @param time1   时间1，不可为空。
     * @param refDateType1 日期类型1，不可为空。
     * @param time2   时间2，不可为空。
     * @param refDateType2 日期类型2，不可为空。
     * @return 两个带日期属性的时间点相距多少秒。可为负数。
     */
    static int durationBetweenRefTimePoints(LocalTime time1, RefDateType refDateType1, LocalTime time2, RefDateType refDateType2) {
        Assert.nonNull(time1, "time1");
        Assert.nonNull(refDateType1, "RefDateType could not be null");
        Assert.nonNull(time2, "time2");
        Assert.nonNull(refDateType2, "RefDateType could not be null");
        // With the same tag, the result is a plain difference: 08:00 to 17:00 gives 28800 - 0…
        // that is, 61200 - 28800 = 32400.
        if (refDateType1 == refDateType2) {
            return time2.toSecondOfDay() - time1.toSecondOfDay();
        }
        // Otherwise the refIndex gap is scaled by SECOND_OF_ONE_DAY. For example, 22:00 tagged one
        // index below 06:00 gives 21600 - 79200 + SECOND_OF_ONE_DAY.
        return time2.toSecondOfDay() - time1.toSecondOfDay() + TimeConstants.SECOND_OF_ONE_DAY * (refDateType2.refIndex - refDateType1.refIndex);
    }
}
