// Stand-in for the base module's versioned-entity contract: an entity that may carry time-sequence info.
package kd.wtc.wtbs.business.timeseq;

import kd.wtc.wtbs.business.IEntity;

public interface TimeSeqVersion extends IEntity {

    /**
     * The version's validity, or null for an entity without versions.
     */
    TimeSeqInfo getTimeSeqInfo();

    default boolean hasTimeSeqInfo() {
        return getTimeSeqInfo() != null;
    }

    /**
     * The business object id: the bid of the time-sequence info, or the entity id when there is
     * none.
     */
    default long getBid() {
        TimeSeqInfo timeSeqInfo = getTimeSeqInfo();
        return timeSeqInfo != null ? timeSeqInfo.getBid() : getId();
    }
}
