// Stand-in for the base module's shift model (a shift with its periods).
package kd.wtc.wtbs.common.model.evaluation;

import java.io.Serializable;
import java.util.List;

public class Shift implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /** ShiftType code. */
    private String shiftType;
    private boolean off;
    private boolean offNonPlan;
    private List<ShiftDetail> shiftDetailList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getShiftType() {
        return shiftType;
    }

    public void setShiftType(String shiftType) {
        this.shiftType = shiftType;
    }

    public boolean isOff() {
        return off;
    }

    public void setOff(boolean off) {
        this.off = off;
    }

    public boolean getOffNonPlan() {
        return offNonPlan;
    }

    public void setOffNonPlan(boolean offNonPlan) {
        this.offNonPlan = offNonPlan;
    }

    public List<ShiftDetail> getShiftDetailList() {
        return shiftDetailList;
    }

    public void setShiftDetailList(List<ShiftDetail> shiftDetailList) {
        this.shiftDetailList = shiftDetailList;
    }

    @Override
    public String toString() {
        return "Shift{id=" + id + ", shiftType=" + shiftType + ", off=" + off + '}';
    }
}
