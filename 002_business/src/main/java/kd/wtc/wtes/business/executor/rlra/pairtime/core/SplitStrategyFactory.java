/*
 * Maps shift type, attendance mode and off flag to one of nine strategy instances. Each instance
 * sits in its own nested holder class, so it is created on the first request for it and then
 * reused by every caller. Rest days are chosen by mode alone; working days with MANY_CARD are
 * chosen by shift type codes "A", "B" and "C", and other modes by ONES_CARD, NO_CARD or "4". Any
 * other combination is logged and raises KDBizException.
 */
package kd.wtc.wtes.business.executor.rlra.pairtime.core;

import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.enums.AttModeEnum;

public class SplitStrategyFactory {
    private final static Log logger = LogFactory.getLog(SplitStrategyFactory.class);

    /**
     * Holder-class idiom: the JVM initializes each nested class once on first access, which makes
     * the creation lazy and thread-safe, and any state a strategy holds is shared by all callers.
     */
    private static class SingletonOffShift{
        private final static OffShift OFF_SHIFT_INSTANCE = new OffShift();
    }

    private static class SingletonNonFlexAndNormalPunchCard{
        private final static NonFlexAndNormalPunchCard NON_FLEX_AND_NORMAL_PUNCH_CARD_INSTANCE = new NonFlexAndNormalPunchCard();
    }

    private static class SingletonFlexAndNonCoreTime{
        private final static FlexAndNonCoreTime FLEX_AND_NON_CORE_TIME_INSTANCE = new FlexAndNonCoreTime();
    }

    private static class SingletonFlexAndCoreTime{
        private final static FlexAndCoreTime FLEX_AND_CORE_TIME_INSTANCE = new FlexAndCoreTime();
    }

    private static class SingletonPunchCardOnce{
        private final static PunchCardOnce PUNCH_CARD_ONCE_INSTANCE = new PunchCardOnce();
    }

    private static class SingletonPunchCardOnceAndOffShift{
        private final static PunchCardOnceAndOffShift PUNCH_CARD_ONCE_AND_OFF_SHIFT_INSTANCE = new PunchCardOnceAndOffShift();
    }

    private static class SingletonPunchCardFreeAndOffShift{
        private final static PunchCardFreeAndOffShift PUNCH_CARD_FREE_AND_OFF_SHIFT_INSTANCE = new PunchCardFreeAndOffShift();
    }

    private static class SingletonPunchCardFree{
        private final static PunchCardFree PUNCH_CARD_FREE_INSTANCE = new PunchCardFree();
    }

    private static class SingletonShiftSplitTrial{
        private final static ShiftSplitTrial SHIFT_SPLIT_TRIAL_INSTANCE = new ShiftSplitTrial();
    }

    /**
     * 根据班次类型和考勤方式获取对应的时段分割策略
     * @param shiftType：班次类型
     * @param mode：考勤方式
     * @param isOff：是否休息
     */
    public static AbstractSplitTimeBucket getSplitStrategy(final String shiftType, final String mode,final boolean isOff) {

        // The off flag is checked first, so on rest days the shift type is ignored, and every mode
        // other than ONES_CARD and NO_CARD, including MANY_CARD and "4", gets OffShift.
        if(isOff){
            if(AttModeEnum.ONES_CARD.getCode().equals(mode)){
                return SingletonPunchCardOnceAndOffShift.PUNCH_CARD_ONCE_AND_OFF_SHIFT_INSTANCE;
            }
            if(AttModeEnum.NO_CARD.getCode().equals(mode)){
                return SingletonPunchCardFreeAndOffShift.PUNCH_CARD_FREE_AND_OFF_SHIFT_INSTANCE;
            }
            return SingletonOffShift.OFF_SHIFT_INSTANCE;
        }

        // MANY_CARD with a shift type other than "A", "B" or "C" does not reach the else branch
        // and falls through to the error.
        if(AttModeEnum.MANY_CARD.getCode().equals(mode)){
            if("A".equals(shiftType)) {
                return SingletonNonFlexAndNormalPunchCard.NON_FLEX_AND_NORMAL_PUNCH_CARD_INSTANCE;
            }
            if("B".equals(shiftType)){
                return SingletonFlexAndNonCoreTime.FLEX_AND_NON_CORE_TIME_INSTANCE;
            }
            if("C".equals(shiftType)) {
                return SingletonFlexAndCoreTime.FLEX_AND_CORE_TIME_INSTANCE;
            }
        }else{
            if(AttModeEnum.ONES_CARD.getCode().equals(mode)){
                return SingletonPunchCardOnce.PUNCH_CARD_ONCE_INSTANCE;
            }
            if(AttModeEnum.NO_CARD.getCode().equals(mode)){
                return SingletonPunchCardFree.PUNCH_CARD_FREE_INSTANCE;
            }
            // Code "4" is compared as a literal, not through AttModeEnum.
            if ("4".equals(mode)) {
                return SingletonShiftSplitTrial.SHIFT_SPLIT_TRIAL_INSTANCE;
            }
        }
        // Example: shift type "D" with MANY_CARD on a working day ends here.
        logger.error("wrong scene , shiftType:{},mode:{}", shiftType, mode);
        throw new KDBizException("wrong scene ");
    }
}
