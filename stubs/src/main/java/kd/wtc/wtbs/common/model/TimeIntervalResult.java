// Stand-in for the base module's shift split result: one time bucket of the split interval.
package kd.wtc.wtbs.common.model;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import kd.wtc.wtbs.common.model.evaluation.Shift;

public class TimeIntervalResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long dateType;
    private LocalDate rosterDate;
    private Shift shiftSpec;
    private LocalDateTime intervalStartDate;
    private LocalDateTime intervalEndDate;
    private String shiftTimeBucketProperty;
    private String timeBucketPosition;

    public void setDateType(Long dateType) {
        this.dateType = dateType;
    }

    public LocalDate getRosterDate() {
        return rosterDate;
    }

    public void setRosterDate(LocalDate rosterDate) {
        this.rosterDate = rosterDate;
    }

    public void setShiftSpec(Shift shiftSpec) {
        this.shiftSpec = shiftSpec;
    }

    public LocalDateTime getIntervalStartDate() {
        return intervalStartDate;
    }

    public void setIntervalStartDate(LocalDateTime intervalStartDate) {
        this.intervalStartDate = intervalStartDate;
    }

    public LocalDateTime getIntervalEndDate() {
        return intervalEndDate;
    }

    public void setIntervalEndDate(LocalDateTime intervalEndDate) {
        this.intervalEndDate = intervalEndDate;
    }

    public String getShiftTimeBucketProperty() {
        return shiftTimeBucketProperty;
    }

    public void setShiftTimeBucketProperty(String shiftTimeBucketProperty) {
        this.shiftTimeBucketProperty = shiftTimeBucketProperty;
    }

    public void setTimeBucketPosition(String timeBucketPosition) {
        this.timeBucketPosition = timeBucketPosition;
    }

    @Override
    public String toString() {
        return "TimeIntervalResult{rosterDate=" + rosterDate + ", dateType=" + dateType + ", start=" + intervalStartDate
                + ", end=" + intervalEndDate + ", shiftTimeBucketProperty=" + shiftTimeBucketProperty
                + ", timeBucketPosition=" + timeBucketPosition + '}';
    }
}
