// Stand-in for the base module's time sequence of the available versions: any versions (possibly none), picked by date.
package kd.wtc.wtbs.business.timeseq;

import java.util.Collections;
import java.util.List;

public class TimeSeqAvailableBo<T extends TimeSeqVersion> extends TimeSeqBo<T> {

    private static final long serialVersionUID = 1L;

    /**
     * Null entries and a null list are dropped; no version means no version on any date.
     */
    public TimeSeqAvailableBo(List<T> versions) {
        super(versions == null ? Collections.<T>emptyList() : versions, true);
    }

    public static <T extends TimeSeqVersion> TimeSeqAvailableBo<T> ofMultiTimeSeq(List<T> versions) {
        return new TimeSeqAvailableBo<>(versions);
    }
}
