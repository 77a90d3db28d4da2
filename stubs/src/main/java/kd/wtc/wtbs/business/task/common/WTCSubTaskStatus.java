// Stand-in for the base module's task framework: the end states of a sub task (shard).
package kd.wtc.wtbs.business.task.common;

/**
 * The code is what the store keeps in field "substatus" of the sub task rows. Rows may hold other
 * codes for the states before the end (e.g. "0" waiting, "1" running), which this service only
 * reads.
 */
public enum WTCSubTaskStatus {

    FINISHED("2"),
    ERROR("3"),
    TERMINATED("5");

    public final String code;

    WTCSubTaskStatus(String code) {
        this.code = code;
    }

    /**
     * Returns the status with this code, or null for a code that is no end state.
     */
    public static WTCSubTaskStatus of(String code) {
        for (WTCSubTaskStatus status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return null;
    }
}
