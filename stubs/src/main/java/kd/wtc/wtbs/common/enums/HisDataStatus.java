// Stand-in for the base module's history-version data status (the "datastatus" field).
package kd.wtc.wtbs.common.enums;

public enum HisDataStatus {

    /** The version in effect, stored as "1". */
    EFFECTIVE("1");

    private final String code;

    HisDataStatus(String code) {
        this.code = code;
    }

    /** The status with the code, or null for an unknown or null code. */
    public static HisDataStatus from(String code) {
        for (HisDataStatus status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return null;
    }
}
