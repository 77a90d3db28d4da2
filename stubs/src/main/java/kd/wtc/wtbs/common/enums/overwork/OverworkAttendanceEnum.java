// Stand-in for the base module's preset attendance items that the calculation books onto.
package kd.wtc.wtbs.common.enums.overwork;

/**
 * Each preset item has a fixed number and a fixed boid; the attendance item data must hold them.
 */
public enum OverworkAttendanceEnum {

    /** Time that no labelled item takes. */
    OTHER("OTHER", 1L),
    /** The part of a vacation value removed by rounding. */
    VA_ROUNDED_DIFF("VA_ROUNDED_DIFF", 2L);

    private final String number;
    private final long bid;

    OverworkAttendanceEnum(String number, long bid) {
        this.number = number;
        this.bid = bid;
    }

    public String getNumber() {
        return number;
    }

    public long getBid() {
        return bid;
    }
}
