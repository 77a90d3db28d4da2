// Stand-in for the base module's attendance-person model: one version of a company.
package kd.wtc.wtbs.business.model.attendperson;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

public class Company extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    public Company(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
    }
}
