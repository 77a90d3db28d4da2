// Stand-in for the base module's attendance-person model: one version of the person's management scope (company employment).
package kd.wtc.wtbs.business.model.attendperson;

import java.util.Date;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

public class CmpEmp extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    private Long managingScope;

    private Date startDate;

    private Date sysEndDate;

    public CmpEmp(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
    }

    public Long getManagingScope() {
        return managingScope;
    }

    public void setManagingScope(Long managingScope) {
        this.managingScope = managingScope;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getSysEndDate() {
        return sysEndDate;
    }

    public void setSysEndDate(Date sysEndDate) {
        this.sysEndDate = sysEndDate;
    }

    @Override
    public String toString() {
        return "CmpEmp{vid=" + id + ", bid=" + getBid() + ", managingScope=" + managingScope + ", startDate=" + startDate
                + ", sysEndDate=" + sysEndDate + '}';
    }
}
