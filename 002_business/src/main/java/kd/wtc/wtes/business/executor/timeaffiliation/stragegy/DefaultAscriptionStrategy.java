/*
 * Finds the split line between a date and the next one from the holiday status of the two days in
 * one person's roster. The constructor packs four parameter sets into parallel arrays indexed 0 to
 * 3. getSplitLineBetweenDateAndNextDate picks an index from the two holiday flags, then builds the
 * split point as the next day's midnight plus that set's seconds.
 */
package kd.wtc.wtes.business.executor.timeaffiliation.stragegy;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;

import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftTableSingle;

/**
 * description: 默认日期归属策略
 * <p>
 * 四组参数（分割时间、切割模式、是否归属前一天）依次对应：非假期到非假期、非假期到假期、假期到非假期、假期到假期。
 * 分割时间为次日零点起的秒数。
 */
public class DefaultAscriptionStrategy implements AscriptionStrategy {

    /**
     * 排班上无假期时的取值
     */
    private static final String NO_HOLIDAY = "0";

    private final ShiftTableSingle shiftTableSingle;

    private final int[] splitTimes;

    private final SliceMode[] sliceModes;

    private final boolean[] ascriptionPreDays;

    public DefaultAscriptionStrategy(ShiftTableSingle shiftTableSingle,
                                     int workToWorkSplitTime, SliceMode workToWorkSliceMode, boolean workToWorkPreDay,
                                     int workToHolidaySplitTime, SliceMode workToHolidaySliceMode, boolean workToHolidayPreDay,
                                     int holidayToWorkSplitTime, SliceMode holidayToWorkSliceMode, boolean holidayToWorkPreDay,
                                     int holidayToHolidaySplitTime, SliceMode holidayToHolidaySliceMode, boolean holidayToHolidayPreDay) {
        this.shiftTableSingle = shiftTableSingle;
        // All three arrays must keep this order (work-work, work-holiday, holiday-work,
        // holiday-holiday) to match the index worked out from the holiday flags.
        this.splitTimes = new int[]{workToWorkSplitTime, workToHolidaySplitTime, holidayToWorkSplitTime, holidayToHolidaySplitTime};
        this.sliceModes = new SliceMode[]{workToWorkSliceMode, workToHolidaySliceMode, holidayToWorkSliceMode, holidayToHolidaySliceMode};
        this.ascriptionPreDays = new boolean[]{workToWorkPreDay, workToHolidayPreDay, holidayToWorkPreDay, holidayToHolidayPreDay};
    }

    @Override
    public SplitLine getSplitLineBetweenDateAndNextDate(LocalDate date) {
        LocalDate nextDate = date.plusDays(1);
        // The index adds 2 when the date is a holiday and 1 when the next date is. A workday
        // followed by a holiday gives 0+1=1, the work-to-holiday set; two holidays in a row give
        // 3.
        int group = (isHoliday(date) ? 2 : 0) + (isHoliday(nextDate) ? 1 : 0);
        // The offset counts from the next day's midnight, so 3600 puts the point at 01:00 on the
        // next day. A negative offset moves the point back into the date itself.
        LocalDateTime splitPoint = nextDate.atStartOfDay().plusSeconds(splitTimes[group]);
        return new SplitLine(splitPoint, sliceModes[group], ascriptionPreDays[group]);
    }

    /**
     * 当日排班带有假期即为假期
     */
    private boolean isHoliday(LocalDate date) {
        Roster roster = shiftTableSingle.getRoster(date);
        // A day with no roster counts as a working day.
        if (roster == null) {
            return false;
        }
        String holiday = roster.getHoliday();
        // A blank value, or "0" after trimming, means no holiday; any other value marks a holiday.
        // For example, " 0 " is not a holiday.
        return StringUtils.isNotBlank(holiday) && !NO_HOLIDAY.equals(holiday.trim());
    }
}
