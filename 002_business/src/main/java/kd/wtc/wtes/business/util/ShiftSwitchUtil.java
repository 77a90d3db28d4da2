/*
 * Converts a Shift evaluation model into the business ShiftSpec and Roster types. Each ShiftDetail
 * becomes one ShiftSession, in the same order. Its start and end seconds-of-day become LocalTime
 * values, each tagged with its own day reference. The sessions, the shift type and the off flags
 * are then assembled into a ShiftSpec. toRoster wraps that spec as a non-time-sequenced value and
 * binds it to a roster date.
 */
package kd.wtc.wtes.business.util;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.common.model.evaluation.Shift;
import kd.wtc.wtbs.common.model.evaluation.ShiftDetail;
import kd.wtc.wtes.business.model.Roster;
import kd.wtc.wtes.business.model.ShiftSession;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.shift.OutWorkType;
import kd.wtc.wtes.common.constants.TimeConstants;
import kd.wtc.wtes.common.enums.RefDateType;
import kd.wtc.wtes.common.enums.ShiftType;

/**
 * Shift信息切换的工具类
 */
public final class ShiftSwitchUtil {

    /**
     * Private constructor; only static methods are offered.
     */
    private ShiftSwitchUtil(){

    }

    /**
     * Shift 转换成 ShiftSpec
     *
     * @param shift
     * @return
     */
    public static  ShiftSpec toShiftSpec(Shift shift){
        // Built with withNonTimeSeq, passing the shift id and null as its second argument; the
        // sessions come from getShiftSession on the same shift.
        ShiftSpec shiftSpec = ShiftSpec.withNonTimeSeq(shift.getId(), null)
                .shiftType(ShiftType.from(shift.getShiftType()))
                .shiftSessions(getShiftSession(shift))
                .off(shift.isOff())
                .offNonPlan(shift.getOffNonPlan())
                .build();
        return shiftSpec;
    }

    /**
     * 基于班次信息 转换成ShiftSession
     *
     * @param shift
     * @return
     */
    public static List<ShiftSession> getShiftSession(Shift shift) {
        // The detail list is dereferenced directly, so it must not be null; an empty list yields
        // an empty session list.
        List<ShiftDetail> shiftDetailList = shift.getShiftDetailList();
        List<ShiftSession> shiftSessions = new ArrayList<>(shiftDetailList.size());

        int workTime = 0;
        int breakTime = 0;
        int otTime = 0;

        // 遍历shiftDetailList得到shiftDetail信息 进而得到ShiftSession信息
        for(ShiftDetail shiftDetail:shiftDetailList){

            long id = shiftDetail.getShiftPeriodId(); //id
            String outworktype = shiftDetail.getOutWorkType();
            String refstartday = shiftDetail.getRefStartDay();
            String refendday = shiftDetail.getRefEndDay();
            RefDateType startRef = RefDateType.from(refstartday); //startref
            RefDateType endRef = RefDateType.from(refendday); //endref
            // Seconds since midnight. LocalTime.ofSecondOfDay below throws DateTimeException
            // outside 0 to 86399, so a next-day time is carried by its reference type rather than
            // by a larger number.
            int shiftstartdate = shiftDetail.getShiftStartDate(); // 当日秒数表示的开始时间
            int shiftenddate = shiftDetail.getShiftEndDate();
            LocalTime localShiftstartdate = LocalTime.ofSecondOfDay(shiftstartdate); // 秒数转LocalTime
            LocalTime localShiftenddate = LocalTime.ofSecondOfDay(shiftenddate);
            int  startSecondFromShiftDay= shiftstartdate;
            int  endSecondFromShiftDay= shiftenddate;
            // For a session from 22:00 to 06:00 next day, the start stays 79200 while the end
            // becomes 21600 plus one day's seconds.
            if (startRef == RefDateType.NEXTDAY) {
                startSecondFromShiftDay += TimeConstants.SECOND_OF_ONE_DAY;  //次日的开始时间转秒数时需要加一天
            }

            if (endRef == RefDateType.NEXTDAY) {
                endSecondFromShiftDay += TimeConstants.SECOND_OF_ONE_DAY;  //次日的结束时间转秒数时需要加一天
            }

            OutWorkType outWorkType = OutWorkType.from(outworktype);

            switch(outWorkType){
                case WORK:
                    workTime += endSecondFromShiftDay - startSecondFromShiftDay ;
                    break;
                case BREAK:
                    breakTime += endSecondFromShiftDay - startSecondFromShiftDay ;
                    break;
                case OT:
                    otTime += endSecondFromShiftDay - startSecondFromShiftDay ;
                    break;
            }

            // The session keeps the unshifted LocalTime values plus separate reference types. Its
            // duration is computed by WTESDateUtils from both time points and their references,
            // not from the offset seconds above. The punch-in and punch-out flags come from the
            // detail's work-time start and end markers.
            ShiftSession shiftSession = ShiftSession.with()
                    .id(id)
                    .startRefDateType(startRef)
                    .endRefDateType(endRef)
                    .startTime(localShiftstartdate)
                    .endTime(localShiftenddate)
                    .outWorkType(outWorkType)
                    .requiredPunchIn(shiftDetail.isWorkTimeStart())
                    .requiredPunchOut(shiftDetail.isWorkTimeEnd())
                    .durationInSeconds(
                            WTESDateUtils.durationBetweenRefTimePoints(localShiftstartdate, startRef, localShiftenddate, endRef)
                    )
                    .build();
            shiftSessions.add(shiftSession);
        }
        return shiftSessions;
    }
    /**
     * The roster date comes from the caller, not from the shift; the spec is wrapped with
     * TimeSeqBo.ofNonTimeSeq before it is attached.
     */
    public static  Roster toRoster(Shift shift,LocalDate rosterLocalDate) {
        ShiftSpec shiftSpec = toShiftSpec(shift);
        TimeSeqBo<ShiftSpec> shiftSpecTimeSeqBo = TimeSeqBo.ofNonTimeSeq(shiftSpec);
        // 以上信息封装成 TimeSeq
        Roster.Builder builder = Roster.with().rosterDate(rosterLocalDate).shiftSpecTimeSeqBo(shiftSpecTimeSeqBo);
        return builder.build();
    }

}
