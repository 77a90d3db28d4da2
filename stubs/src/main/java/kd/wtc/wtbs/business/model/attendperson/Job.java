// Stand-in for the base module's attendance-person model: one version of a job.
package kd.wtc.wtbs.business.model.attendperson;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

public class Job extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    public Job(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
    }
}
