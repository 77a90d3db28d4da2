// Stand-in for the base module's attendance-person model: one version of the contract's agreed work location.
package kd.wtc.wtbs.business.model.attendperson;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;
import kd.wtc.wtbs.common.model.attfileauth.AgreedLocation;

public class ContrWorkLoc extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    private AgreedLocation agreedLocation;

    public ContrWorkLoc(TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
    }

    public AgreedLocation getAgreedLocation() {
        return agreedLocation;
    }

    public void setAgreedLocation(AgreedLocation agreedLocation) {
        this.agreedLocation = agreedLocation;
    }

    @Override
    public String toString() {
        return "ContrWorkLoc{vid=" + id + ", bid=" + getBid() + ", agreedLocation=" + agreedLocation + '}';
    }
}
