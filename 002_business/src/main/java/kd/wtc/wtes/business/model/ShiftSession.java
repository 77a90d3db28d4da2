/*
 * Describes one session of a shift as times of day plus reference-day types, and turns them into
 * absolute date-times for a given shift date. Sessions are built through with(), whose Builder
 * fills one fresh instance field by field. build hands that instance out and clears the builder's
 * reference, so a builder serves a single session and any setter after build throws
 * NullPointerException. Unset fields keep Java defaults: null for times, reference types and
 * out-work type, false for the punch flags, and 0 for the id and duration.
 */
package kd.wtc.wtes.business.model;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import kd.wtc.wtes.business.model.shift.OutWorkType;
import kd.wtc.wtes.business.util.WTESDateUtils;
import kd.wtc.wtes.common.enums.RefDateType;

/**
 * 班次时段：班次中的一段时间（上班、休息、加班、核心时段等），起止时间各带参考日。
 */
public class ShiftSession implements Serializable {

    private static final long serialVersionUID = 3187459022386251174L;

    /**
     * 时段id（班次明细分录id）
     */
    private long id;

    private RefDateType startRefDateType;

    private RefDateType endRefDateType;

    private LocalTime startTime;

    private LocalTime endTime;

    private OutWorkType outWorkType;

    /**
     * 是否工时开始（需打上班卡）
     */
    private boolean requiredPunchIn;

    /**
     * 是否工时结束（需打下班卡）
     */
    private boolean requiredPunchOut;

    /**
     * 时长，单位秒
     */
    private int durationInSeconds;

    /**
     * Private, so with() is the only way to create a session.
     */
    private ShiftSession() {
    }

    public static Builder with() {
        return new Builder(new ShiftSession());
    }

    public RefDateType getStartRefDateType() {
        return startRefDateType;
    }

    public RefDateType getEndRefDateType() {
        return endRefDateType;
    }

    public LocalTime getStartTime() {
        return startTime;
    }

    public LocalTime getEndTime() {
        return endTime;
    }

    public OutWorkType getOutWorkType() {
        return outWorkType;
    }

    public boolean isRequiredPunchIn() {
        return requiredPunchIn;
    }

    public boolean isRequiredPunchOut() {
        return requiredPunchOut;
    }

    /**
     * 时段在某个班次日期上的绝对开始时间。
     * For shift date 2024-05-01, a start of 22:00 on the next day gives 2024-05-02T22:00.
     */
    public LocalDateTime getAbsoluteShiftStartDate(LocalDate shiftDate) {
        // Shifts the date by startRefDateType through WTESDateUtils, then attaches startTime. A
        // null startTime makes LocalDateTime.of throw NullPointerException.
        return LocalDateTime.of(WTESDateUtils.advanceDateByRefDateType(shiftDate, startRefDateType), startTime);
    }

    /**
     * 时段在某个班次日期上的绝对结束时间。
     */
    public LocalDateTime getAbsoluteShiftEndDate(LocalDate shiftDate) {
        // Uses endRefDateType independently of the start. An overnight session from 22:00 to 06:00
        // ends on a later day only when its end reference type moves the date.
        return LocalDateTime.of(WTESDateUtils.advanceDateByRefDateType(shiftDate, endRefDateType), endTime);
    }

    @Override
    public String toString() {
        return "ShiftSession{" + "id=" + id + ", startRefDateType=" + startRefDateType + ", endRefDateType="
                + endRefDateType + ", startTime=" + startTime + ", endTime=" + endTime + ", outWorkType="
                + outWorkType + ", requiredPunchIn=" + requiredPunchIn + ", requiredPunchOut=" + requiredPunchOut
                + ", durationInSeconds=" + durationInSeconds + '}';
    }

    /**
     * Setters write into the held session; build hands it out and drops the reference.
     */
    public static class Builder {

        /**
         * Not final, because build sets it to null.
         */
        private ShiftSession shiftSession;

        private Builder(ShiftSession shiftSession) {
            this.shiftSession = shiftSession;
        }

        public Builder id(long id) {
            shiftSession.id = id;
            return this;
        }

        public Builder startRefDateType(RefDateType startRefDateType) {
            shiftSession.startRefDateType = startRefDateType;
            return this;
        }

        public Builder endRefDateType(RefDateType endRefDateType) {
            shiftSession.endRefDateType = endRefDateType;
            return this;
        }

        public Builder startTime(LocalTime startTime) {
            shiftSession.startTime = startTime;
            return this;
        }

        public Builder endTime(LocalTime endTime) {
            shiftSession.endTime = endTime;
            return this;
        }

        public Builder outWorkType(OutWorkType outWorkType) {
            shiftSession.outWorkType = outWorkType;
            return this;
        }

        public Builder requiredPunchIn(boolean requiredPunchIn) {
            shiftSession.requiredPunchIn = requiredPunchIn;
            return this;
        }

        public Builder requiredPunchOut(boolean requiredPunchOut) {
            shiftSession.requiredPunchOut = requiredPunchOut;
            return this;
        }

        public Builder durationInSeconds(int durationInSeconds) {
            shiftSession.durationInSeconds = durationInSeconds;
            return this;
        }

        public ShiftSession build() {
            // Copying to a local first lets the method return the session while still dropping the
            // builder's hold on it.
            ShiftSession tmp = shiftSession;
            // From here on, every setter on this builder dereferences null, and a second build
            // returns null.
            shiftSession = null;
            return tmp;
        }
    }
}
