/*
 * Turns a time-ascription rule into a DefaultAscriptionStrategy chosen by its no-holiday
 * ascription code, each choice passing the same value, slice mode and flag four times. Code A
 * gives 0, SliceMode.NO and true. B gives 0, SliceMode.NO and false. C gives the rule's no-holiday
 * split time with SliceMode.FORCE and false.
 */
package kd.wtc.wtes.business.executor.timeaffiliation.stragegy;

import java.util.Map;

import kd.wtc.wtes.business.executor.timeaffiliation.model.Holiday;
import kd.wtc.wtes.business.executor.timeaffiliation.model.TimeAscriptionRule;
import kd.wtc.wtes.business.model.ShiftTableSingle;

/**
 * description: 策略生成器
 */
public class AscriptionStrategyGenerator {

    /**
     * Only the no-holiday code and split time are read from the rule. For code C that split time
     * fills the holiday positions as well, so all four settings carry it.
     */
    public static AscriptionStrategy generateAscriptionStrategy(TimeAscriptionRule ascriptionRule,
                                                                       ShiftTableSingle shiftTableSingle,
                                                                       Map<Long, Holiday> holidayMap) {
        String noHolidayAscription = ascriptionRule.getNoHolidayAscription();
        int noHolidaySplitTime = ascriptionRule.getNoHolidaySplitTime();
        if ("A".equals(noHolidayAscription)) {
           return doGenerate4BeginAndBegin(shiftTableSingle);
        }
        if ("B".equals(noHolidayAscription)){
            return doGenerate4EndAndEnd(shiftTableSingle);
        }
        if ("C".equals(noHolidayAscription)){
            return doGenerate4FixCusAndFixCus(shiftTableSingle, noHolidaySplitTime, noHolidaySplitTime);
        }
        // A null or unrecognised code ends here with an IllegalArgumentException that carries no
        // message.
        throw new IllegalArgumentException();
    }

    public static AscriptionStrategy doGenerate4BeginAndBegin(ShiftTableSingle shiftTableSingle) {
        return new DefaultAscriptionStrategy(shiftTableSingle,
                0, SliceMode.NO, true,
                0, SliceMode.NO, true,
                0, SliceMode.NO, true,
                0, SliceMode.NO, true);
    }

    private static AscriptionStrategy doGenerate4EndAndEnd(ShiftTableSingle shiftTableSingle) {
        return new DefaultAscriptionStrategy(shiftTableSingle,
                0, SliceMode.NO, false,
                0, SliceMode.NO, false,
                0, SliceMode.NO, false,
                0, SliceMode.NO, false);
    }

    /**
     * The no-holiday value fills the first two settings and the holiday value the last two.
     */
    private static AscriptionStrategy doGenerate4FixCusAndFixCus(ShiftTableSingle shiftTableSingle,
                                                                 int noHolidaySplitTime,
                                                                 int holidaySplitTime) {
        return new DefaultAscriptionStrategy(shiftTableSingle,
                noHolidaySplitTime, SliceMode.FORCE, false,
                noHolidaySplitTime, SliceMode.FORCE, false,
                holidaySplitTime, SliceMode.FORCE, false,
                holidaySplitTime, SliceMode.FORCE, false);
    }

}
