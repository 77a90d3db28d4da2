// Stand-in for the base module's shift period model (one time span of a shift).
package kd.wtc.wtbs.common.model.evaluation;

import java.io.Serializable;

/**
 * Start and end are seconds of the day; the reference days say whether each lies on the shift's
 * own day or a neighbour day (RefDateType codes).
 */
public class ShiftDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private long shiftPeriodId;
    private String outWorkType;
    private String refStartDay;
    private String refEndDay;
    private int shiftStartDate;
    private int shiftEndDate;
    private boolean workTimeStart;
    private boolean workTimeEnd;

    public long getShiftPeriodId() {
        return shiftPeriodId;
    }

    public void setShiftPeriodId(long shiftPeriodId) {
        this.shiftPeriodId = shiftPeriodId;
    }

    public String getOutWorkType() {
        return outWorkType;
    }

    public void setOutWorkType(String outWorkType) {
        this.outWorkType = outWorkType;
    }

    public String getRefStartDay() {
        return refStartDay;
    }

    public void setRefStartDay(String refStartDay) {
        this.refStartDay = refStartDay;
    }

    public String getRefEndDay() {
        return refEndDay;
    }

    public void setRefEndDay(String refEndDay) {
        this.refEndDay = refEndDay;
    }

    public int getShiftStartDate() {
        return shiftStartDate;
    }

    public void setShiftStartDate(int shiftStartDate) {
        this.shiftStartDate = shiftStartDate;
    }

    public int getShiftEndDate() {
        return shiftEndDate;
    }

    public void setShiftEndDate(int shiftEndDate) {
        this.shiftEndDate = shiftEndDate;
    }

    /** Whether a punch is required at the start. */
    public boolean isWorkTimeStart() {
        return workTimeStart;
    }

    public void setWorkTimeStart(boolean workTimeStart) {
        this.workTimeStart = workTimeStart;
    }

    /** Whether a punch is required at the end. */
    public boolean isWorkTimeEnd() {
        return workTimeEnd;
    }

    public void setWorkTimeEnd(boolean workTimeEnd) {
        this.workTimeEnd = workTimeEnd;
    }
}
