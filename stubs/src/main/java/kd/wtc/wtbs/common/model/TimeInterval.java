// Stand-in for the base module's shift split request: a shift on a roster date and a bill span.
package kd.wtc.wtbs.common.model;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import kd.wtc.wtbs.common.model.evaluation.Shift;

public class TimeInterval implements Serializable {

    private static final long serialVersionUID = 1L;

    private LocalDate rosterDate;
    private Shift shiftSpec;
    /** Date type id. */
    private Long dateType;
    private LocalDateTime otStartDate;
    private LocalDateTime otEndDate;

    public LocalDate getRosterDate() {
        return rosterDate;
    }

    public void setRosterDate(LocalDate rosterDate) {
        this.rosterDate = rosterDate;
    }

    public Shift getShiftSpec() {
        return shiftSpec;
    }

    public void setShiftSpec(Shift shiftSpec) {
        this.shiftSpec = shiftSpec;
    }

    public Long getDateType() {
        return dateType;
    }

    public void setDateType(Long dateType) {
        this.dateType = dateType;
    }

    public LocalDateTime getOtStartDate() {
        return otStartDate;
    }

    public void setOtStartDate(LocalDateTime otStartDate) {
        this.otStartDate = otStartDate;
    }

    public LocalDateTime getOtEndDate() {
        return otEndDate;
    }

    public void setOtEndDate(LocalDateTime otEndDate) {
        this.otEndDate = otEndDate;
    }
}
