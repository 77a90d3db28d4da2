// Stand-in for the base module's attendance-person model: one version of a time-sequenced person property.
package kd.wtc.wtbs.business.model.attendperson;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

public class PerTsProp extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    public PerTsProp(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
    }
}
