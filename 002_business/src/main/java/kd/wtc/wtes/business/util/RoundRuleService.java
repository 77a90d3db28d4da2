/*
 * Rounds a duration given in seconds according to an attendance item's unit. The value is
 * converted into that unit, rounded by RoundCalculateService using the supplied RoundWrapper, then
 * converted back, so the result is in the same unit as the input. Day conversions go through the
 * ShiftSpec, hour and minute use fixed factors of 60, and second or time units are rounded as they
 * are.
 */
package kd.wtc.wtes.business.util;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.wtc.wtbs.business.round.RoundCalculateService;
import kd.wtc.wtbs.common.model.evaluation.RoundWrapper;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.ShiftSpec;

public class RoundRuleService {
    private static final String DAY="day";
    private static final String HOUR="hour";
    private static final String MINUTE="minute";
    private static final String SECOND="second";
    private static final String TIME="time";
    /**
     * Sixty, used as seconds per minute and, squared, as 3600 seconds per hour.
     */
    private static final BigDecimal SECONDTOMINUTE=BigDecimal.valueOf(60);
    private static final BigDecimal HOURTODAY=BigDecimal.valueOf(24);
    /**
     * Returned when the rounding service yields no result value, as Long.MAX_VALUE.
     */
    private static final BigDecimal INVALID=BigDecimal.valueOf(Long.MAX_VALUE);

    public static BigDecimal roundValue(RoundWrapper roundWrapper, BigDecimal total,
                                        AttItemSpec spec, ShiftSpec shiftSpec){
        BigDecimal round;
        switch (spec.getUnit()){
            case DAY:
                // intValue drops any fraction of the second total before ShiftSpec converts it to
                // days; the rounded days are turned back into seconds through the same ShiftSpec.
                total=shiftSpec.secondsToDays(total.intValue());
                round=doRound(roundWrapper,total);
                //将天数转换成秒数
                round=new BigDecimal(shiftSpec.daysToSeconds(round));
                break;
            case HOUR:
                // Divides by 3600, using the item's data accuracy as scale and rounding half-up,
                // before the rule is applied. For example, 5400 s at accuracy 2 gives 1.50 h; if
                // the rule then yields 2, the result is 7200 s.
                total=total.divide(SECONDTOMINUTE.multiply(SECONDTOMINUTE),spec.getDataAccuracy(),BigDecimal.ROUND_HALF_UP);
                round=doRound(roundWrapper,total);
                round=round.multiply(SECONDTOMINUTE).multiply(SECONDTOMINUTE);
                break;
            case MINUTE:
                // For example, 90 s at accuracy 1 becomes 1.5 min before rounding; the rounded
                // minutes are then multiplied back by 60.
                total=total.divide(SECONDTOMINUTE,spec.getDataAccuracy(),BigDecimal.ROUND_HALF_UP);
                round=doRound(roundWrapper,total);
                round=round.multiply(SECONDTOMINUTE);
                break;
            case SECOND:
            case TIME:
                round=doRound(roundWrapper,total);
                break;
            // Units other than the five constants are rejected; a null unit makes the string
            // switch throw NullPointerException.
            default:throw new IllegalStateException("Unexpected value: " + spec.getUnit());
        }
        return round;
    }

    private static BigDecimal doRound(RoundWrapper roundWrapper,BigDecimal total){
        Map<String, Object> rs = RoundCalculateService.roundCalculate(roundWrapper, total);
        // Any resultMsg other than the empty string, including a missing message, is raised as a
        // business exception carrying the message and the value being rounded.
        if (!"".equals(rs.get("resultMsg"))){
            throw new KDBizException(ResManager.loadKDString("{0}待舍入的值：{1}", "RoundRuleService_0", "wtc-wtes-business", new Object[]{rs.get("resultMsg"), total}));
        }
        return Optional.ofNullable((BigDecimal) rs.get("resultValue")).orElse(INVALID);
    }
}
