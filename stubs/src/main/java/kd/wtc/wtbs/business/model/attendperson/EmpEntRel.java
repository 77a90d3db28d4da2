// Stand-in for the base module's attendance-person model: one version of a employee-enterprise relation.
package kd.wtc.wtbs.business.model.attendperson;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

public class EmpEntRel extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    public EmpEntRel(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
    }
}
