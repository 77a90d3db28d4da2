// Stand-in for the base module's attendance-person model: one version of the employee record.
package kd.wtc.wtbs.business.model.attendperson;

import java.util.Date;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

public class Employee extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    private Long enterPrise;

    private Date startDate;

    private Date endDate;

    private Long laborRelType;

    private Date lastWorkDate;

    public Employee(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
    }

    public Long getEnterPrise() {
        return enterPrise;
    }

    public void setEnterPrise(Long enterPrise) {
        this.enterPrise = enterPrise;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Long getLaborRelType() {
        return laborRelType;
    }

    public void setLaborRelType(Long laborRelType) {
        this.laborRelType = laborRelType;
    }

    public Date getLastWorkDate() {
        return lastWorkDate;
    }

    public void setLastWorkDate(Date lastWorkDate) {
        this.lastWorkDate = lastWorkDate;
    }

    @Override
    public String toString() {
        return "Employee{vid=" + id + ", bid=" + getBid() + ", enterPrise=" + enterPrise + ", startDate=" + startDate
                + ", endDate=" + endDate + ", laborRelType=" + laborRelType + ", lastWorkDate=" + lastWorkDate + '}';
    }
}
