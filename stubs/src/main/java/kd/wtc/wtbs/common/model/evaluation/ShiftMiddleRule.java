// Stand-in for the base module's shift day-split rule: full/half day values and the mid point.
package kd.wtc.wtbs.common.model.evaluation;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShiftMiddleRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal allday;
    private BigDecimal alldayhour;
    private BigDecimal halfday;
    private BigDecimal halfdayhour;
    /** Second of the day that splits the first half from the second. */
    private int middlepoint;

    public BigDecimal getAllday() {
        return allday;
    }

    public void setAllday(BigDecimal allday) {
        this.allday = allday;
    }

    public BigDecimal getAlldayhour() {
        return alldayhour;
    }

    public void setAlldayhour(BigDecimal alldayhour) {
        this.alldayhour = alldayhour;
    }

    public BigDecimal getHalfday() {
        return halfday;
    }

    public void setHalfday(BigDecimal halfday) {
        this.halfday = halfday;
    }

    public BigDecimal getHalfdayhour() {
        return halfdayhour;
    }

    public void setHalfdayhour(BigDecimal halfdayhour) {
        this.halfdayhour = halfdayhour;
    }

    public int getMiddlepoint() {
        return middlepoint;
    }

    public void setMiddlepoint(int middlepoint) {
        this.middlepoint = middlepoint;
    }
}
