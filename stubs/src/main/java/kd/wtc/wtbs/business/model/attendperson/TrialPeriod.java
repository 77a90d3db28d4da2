// Stand-in for the base module's attendance-person model: one version of the trial period.
package kd.wtc.wtbs.business.model.attendperson;

import java.util.Date;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

public class TrialPeriod extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    private Date regularDate;

    public TrialPeriod(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
    }

    /**
     * The date the person became regular.
     */
    public Date getRegularDate() {
        return regularDate;
    }

    public void setRegularDate(Date regularDate) {
        this.regularDate = regularDate;
    }

    @Override
    public String toString() {
        return "TrialPeriod{vid=" + id + ", bid=" + getBid() + ", regularDate=" + regularDate + '}';
    }
}
