// Stand-in for the base module's task framework: the state of one task detail (one attendance file BO).
package kd.wtc.wtbs.business.task.common;

/**
 * The code is what the store keeps in field "taskdetailstate" of the task detail rows.
 */
public enum WTCTaskDetailStatus {

    NOT_ACCOUNT("0"),
    ACCOUNTING("1"),
    SUCCESS("2"),
    FAIL("3");

    public final String code;

    WTCTaskDetailStatus(String code) {
        this.code = code;
    }

    /**
     * Returns the status with this code, or null.
     */
    public static WTCTaskDetailStatus of(String code) {
        for (WTCTaskDetailStatus status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return null;
    }
}
