// Stand-in for the base module's time-sequence info: one version of a business object, valid from bsed to bsled.
package kd.wtc.wtbs.business.timeseq;

import java.time.LocalDate;

public interface TimeSeqInfo {

    /**
     * The version id (the id of the history row).
     */
    long getId();

    /**
     * Same as getId: the version id.
     */
    long getVid();

    /**
     * The business object id that groups the versions (boid).
     */
    long getBid();

    String getNumber();

    /**
     * First day the version is valid (inclusive).
     */
    LocalDate getBsed();

    /**
     * Last day the version is valid (inclusive).
     */
    LocalDate getBlsed();

}
