/*
 * Models one shift definition as a versioned time-sequence entity, holding its sessions, rest
 * flags, reference-day bounds, durations in seconds and full-day hour count. Instances are filled
 * only through the nested Builder, obtained from withTimeSeq, withNonTimeSeq or withCopy, whose
 * setters write straight into the wrapped instance. The computing methods then read that state:
 * seconds convert to days and back through alldayhour, standard time is summed from the non-break
 * sessions, and reference-day types turn a calendar date plus a LocalTime into concrete
 * date-times.
 */
package kd.wtc.wtes.business.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Objects;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;
import kd.wtc.wtbs.common.model.evaluation.ShiftMiddleRule;
import kd.wtc.wtes.business.builder.DetectableAndCleanableBuilder;
import kd.wtc.wtes.business.model.shift.OutWorkType;
import kd.wtc.wtes.common.constants.TimeConstants;
import kd.wtc.wtes.common.enums.RefDateType;
import kd.wtc.wtes.common.enums.ShiftType;
import kd.wtc.wtes.common.lang.TypeCloneable;
import kd.wtc.wtes.common.lang.WtesException;

/**
 * description:
 * 班次规范, 班次逻辑的基本单元
 *
 */

public class ShiftSpec extends AbstractTimeSeqVersion implements TypeCloneable<ShiftSpec> {

    /**
     * 班次类型
     */
    private ShiftType shiftType;
    /**
     * 班次时段集合
     */
    private List<ShiftSession> shiftSessions;
    /**
     * 是否休息
     */
    private boolean off;

    /**
     * 是否非工作日
     */
    private boolean offNonPlan;

    /**
     * 最早上班时间参照日
     */
    private RefDateType firstRefDateType;
    /**
     * 最晚下班时间参照日
     */
    private RefDateType lastRefDateType;

    /**
     * 最早上班时间
     */
    private LocalTime earliestShiftTime;

    /**
     * 最晚下班时间
     */
    private LocalTime lastShiftTime;

    /**
     * 全天制弹性班次时段
     */
    private List<ShiftSession> workSession;

    /*
     * 上班时长，单位秒
     */
    private int workTime;

    /*
     * 休息时长，单位秒
     */
    private int breakTime;

    /*
     * 加班时长，单位秒
     */
    private int otTime;

    /**
     * 班次时长，单位秒
     */
    private int shiftTime;

    /**
     * 全天制工时小时数, 用于秒与天之间的换算
     */
    private BigDecimal alldayhour;

    /*
     * 班次中间规则
     */
    private ShiftMiddleRule shiftMiddleRule;

    /**
     * 全天制工时的有效工时
     */
    private int effectTimeOfAllDayFlex;

    protected ShiftSpec(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
    }

    protected ShiftSpec(long id, String number) {
        super(id, number);
    }

    /**
     * The builder holds the new instance itself, so each setter mutates the object that building()
     * later returns.
     */
    public static Builder<?, ?> withTimeSeq(TimeSeqInfo timeSeqInfo) {
        return new BuilderImpl(new ShiftSpec(timeSeqInfo));
    }

    public static Builder<?, ?> withNonTimeSeq(long id, String number) {
        return new BuilderImpl(new ShiftSpec(id, number));
    }

    /**
     * Builds on a clone, so setters change the copy and leave this instance untouched; the clone's
     * list fields still point at the same lists as this instance, so pass new lists instead of
     * editing them.
     */
    public Builder<?, ?> withCopy() {
        return new BuilderImpl(this.clone());
    }


    /**
     * Truncates toward zero at six decimals; for example, seconds equal to half of alldayhour
     * times the hour constant give 0.500000. A null or zero alldayhour returns zero before
     * dividing, which also avoids a division by zero.
     */
    public BigDecimal secondsToDays(int seconds){
        if(alldayhour == null || alldayhour.compareTo(BigDecimal.ZERO)==0 || seconds==0){
            return BigDecimal.ZERO;
        }
        BigDecimal second =BigDecimal.valueOf(seconds);
        BigDecimal allDaySecond = alldayhour.multiply(TimeConstants.SECOND_OF_ONE_HOUR_DECIMAL);
        return second.divide(allDaySecond, 6, BigDecimal.ROUND_DOWN);
    }

    /**
     * The full-day second count is truncated to int first, and intValue drops any fraction of the
     * product; for example, if a full day were 28801 seconds, 0.5 days would give 14400.
     */
    public int daysToSeconds(BigDecimal days){
        if(days == null || alldayhour == null || alldayhour.compareTo(BigDecimal.ZERO)==0 || days.compareTo(BigDecimal.ZERO)==0){
            return 0;
        }
        int allDaySecond = alldayhour.multiply(TimeConstants.SECOND_OF_ONE_HOUR_DECIMAL).intValue();
        // compareTo ignores scale, so 1, 1.0 and 1.000000 all take this shortcut and return the
        // exact full-day count.
        if(days.compareTo(BigDecimal.ONE)==0){
            return allDaySecond;
        }
        return days.multiply(BigDecimal.valueOf(allDaySecond)).intValue();
    }

    /**
     * Sums session lengths, skipping sessions typed BREAK; an empty list gives 0. shiftSessions
     * must be set first, since a null list throws NullPointerException here.
     */
    public int getStandardTimeSeconds() {
        return shiftSessions.stream().filter(duration -> OutWorkType.BREAK != duration.getOutWorkType())
                .map(ShiftSpec::durationBetweenRefTimePoints).reduce(Integer::sum).orElse(0);
    }

    /**
     * Uses only hours and minutes, ignoring seconds. When both ends share a reference day the raw
     * gap is returned, negative if end precedes start; otherwise one day of seconds is added per
     * step of refIndex difference. Example: 22:00 to 06:00 with the end refIndex one above the
     * start gives minus 16 hours plus one day, that is 8 hours.
     */
    private static int durationBetweenRefTimePoints(ShiftSession shiftSession) {
        LocalTime startTime = shiftSession.getStartTime();
        LocalTime endTime = shiftSession.getEndTime();
        int gap = (endTime.getHour() - startTime.getHour()) * TimeConstants.SECOND_OF_ONE_HOUR
                + (endTime.getMinute() - startTime.getMinute()) * TimeConstants.SECOND_OF_ONE_MINUTE;

        if (shiftSession.getStartRefDateType() == shiftSession.getEndRefDateType()) {
            return gap;
        }

        return gap + TimeConstants.SECOND_OF_ONE_DAY * (shiftSession.getEndRefDateType().refIndex - shiftSession.getStartRefDateType().refIndex);
    }

    /**
     * Takes the first session as the shift start and the last as its end, so sessions must be
     * non-empty and in time order; an empty list makes get throw IndexOutOfBoundsException.
     */
    public LocalDateTime generateShiftStartTime(LocalDate shiftDate) {
        return shiftSessions.get(0).getAbsoluteShiftStartDate(shiftDate);
    }

    public LocalDateTime generateShiftEndTime(LocalDate shiftDate) {
        return shiftSessions.get(shiftSessions.size() - 1).getAbsoluteShiftEndDate(shiftDate);
    }

    public boolean isOff() {
        return off;
    }

    public ShiftType getShiftType() {
        return shiftType;
    }

    public List<ShiftSession> getShiftSessions() {
        return shiftSessions;
    }

    public LocalDateTime  getRealEarliestShiftTime(LocalDate localDate) {
        // The assert runs only with assertions enabled; without them a null type reaches the
        // switch below and throws NullPointerException.
        assert firstRefDateType !=null;
        return getLocalDateTime(localDate, firstRefDateType, earliestShiftTime);
    }

    public LocalDateTime getRealLastShiftTime(LocalDate localDate) {
        assert lastRefDateType != null;
        return getLocalDateTime(localDate, lastRefDateType, lastShiftTime);
    }

    /**
     * Moves the date one day back for LASTDAY or forward for NEXTDAY; any other type keeps it.
     * Example: shift date D with NEXTDAY and 01:00 gives 01:00 on D plus one day.
     */
    private LocalDateTime getLocalDateTime(LocalDate localDate, RefDateType lastRefDateType, LocalTime shiftTime) {
        switch (lastRefDateType){
            case LASTDAY:
                return LocalDateTime.of(localDate.plusDays(-1L),shiftTime);
            case NEXTDAY:
                return LocalDateTime.of(localDate.plusDays(1L),shiftTime);
            default: return LocalDateTime.of(localDate, shiftTime);
        }
    }

    /**
     * These four flex getters read only the first workSession entry and return null when the list
     * is null or empty, so callers must handle null.
     */
    public RefDateType getFlexTimeRefDateTypeBegin() {
        return Objects.isNull(workSession) || workSession.isEmpty() ? null : workSession.get(0).getStartRefDateType();
    }
    public RefDateType getFlexTimeRefDateTypeEnd() {
        return Objects.isNull(workSession) || workSession.isEmpty() ? null : workSession.get(0).getEndRefDateType();
    }
    public LocalTime getFlexTimeBegin() {
        return Objects.isNull(workSession) || workSession.isEmpty() ? null : workSession.get(0).getStartTime();
    }

    public LocalTime getFlexTimeEnd() {
        return Objects.isNull(workSession) || workSession.isEmpty() ? null : workSession.get(0).getEndTime();
    }
    public ShiftMiddleRule getShiftMiddleRule() {
        return shiftMiddleRule;
    }

    public int getWorkTime() {
        return workTime;
    }

    public int getBreakTime() {
        return breakTime;
    }

    public int getOtTime() {
        return otTime;
    }

    public int getShiftTime() {
        return shiftTime;
    }

    public int getEffectTimeOfAllDayFlex() {
        return effectTimeOfAllDayFlex;
    }

    public BigDecimal getAlldayhour() {
        return alldayhour;
    }

    public List<ShiftSession> getWorkSession(){
        return workSession;
    }

    public boolean getOffNonPlan() {
        return offNonPlan;
    }

    /**
     * clone() declares no checked exception, so the failure is rethrown wrapped in WtesException.
     */
    @Override
    public ShiftSpec clone() {
        try {
            return (ShiftSpec) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new WtesException(e);
        }
    }
    @Override
    public String toString() {
        return "ShiftSpec{" +
                "shiftType=" + shiftType +
                ", shiftSessions=" + shiftSessions +
                ", off=" + off +
                ", firstRefDateType=" + firstRefDateType +
                ", lastRefDateType=" + lastRefDateType +
                ", earliestShiftTime=" + earliestShiftTime +
                ", lastShiftTime=" + lastShiftTime +
                ", workSession=" + workSession +
                ", workTime=" + workTime +
                ", breakTime=" + breakTime +
                ", otTime=" + otTime +
                ", shiftTime=" + shiftTime +
                ", effectTimeOfAllDayFlex=" + effectTimeOfAllDayFlex +
                ", alldayhour=" + alldayhour +
                ", timeSeqInfo=" + getTimeSeqInfo() +
                '}';
    }


    /**
     * E is the built type and B the concrete builder, so self() keeps the subclass type through
     * chained calls. The setters do no validation and accept nulls.
     */
    public static abstract class Builder<E extends ShiftSpec, B extends Builder<E, B>> extends DetectableAndCleanableBuilder<E, B> {

        protected ShiftSpec shiftSpec;

        protected Builder(ShiftSpec shiftSpec) {
            this.shiftSpec = shiftSpec;
        }
        public B shiftType(ShiftType shiftType) {
            shiftSpec.shiftType = shiftType;
            return self();
        }
        public B shiftSessions(List<ShiftSession> shiftSessions) {
            shiftSpec.shiftSessions = shiftSessions;
            return self();
        }
        public B firstRefDateType(RefDateType firstRefDateType) {
            shiftSpec.firstRefDateType = firstRefDateType;
            return self();
        }
        public B lastRefDateType(RefDateType lastRefDateType) {
            shiftSpec.lastRefDateType = lastRefDateType;
            return self();
        }
        public B earliestShiftTime(LocalTime earliestShiftTime) {
            shiftSpec.earliestShiftTime = earliestShiftTime;
            return self();
        }
        public B lastShiftTime(LocalTime lastShiftTime) {
            shiftSpec.lastShiftTime = lastShiftTime;
            return self();
        }
        public B workTime(int workTime) {
            shiftSpec.workTime = workTime;
            return self();
        }
        public B breakTime(int breakTime) {
            shiftSpec.breakTime = breakTime;
            return self();
        }
        public B otTime(int otTime) {
            shiftSpec.otTime = otTime;
            return self();
        }
        public B shiftTime(int shiftTime) {
            shiftSpec.shiftTime = shiftTime;
            return self();
        }
        public B alldayhour(BigDecimal alldayhour) {
            shiftSpec.alldayhour = alldayhour;
            return self();
        }
        public B off(boolean off) {
            shiftSpec.off = off;
            return self();
        }

        public B offNonPlan(boolean offNonPlan) {
            shiftSpec.offNonPlan = offNonPlan;
            return self();
        }
        public B setShiftMiddleRule(ShiftMiddleRule shiftMiddleRule){
            shiftSpec.shiftMiddleRule = shiftMiddleRule;
            return self();
        }

        public B setWorkSession(List<ShiftSession> workSession){
            shiftSpec.workSession=workSession;
            return self();
        }
    }

    private static class BuilderImpl extends Builder<ShiftSpec, BuilderImpl> {

        private BuilderImpl(ShiftSpec shiftSpec) {
            super(shiftSpec);
        }

        /**
         * Drops the instance, after which any setter call throws NullPointerException.
         */
        @Override
        protected void clear() {
            shiftSpec = null;
        }

        /**
         * Returns the same instance the setters have been mutating, not a copy.
         */
        @Override
        protected ShiftSpec building() {
            return shiftSpec;
        }

        @Override
        protected BuilderImpl self() {
            return this;
        }
    }

}
