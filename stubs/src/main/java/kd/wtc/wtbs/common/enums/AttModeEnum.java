// Stand-in for the base module's attendance mode enum (the "mode" field of attendance file schedules).
package kd.wtc.wtbs.common.enums;

/**
 * Codes "1" to "3"; the shift split trial uses "4", which is not an attendance mode.
 */
public enum AttModeEnum {

    /** Punch at every required point. */
    MANY_CARD("1"),
    /** Punch once a day. */
    ONES_CARD("2"),
    /** No punching. */
    NO_CARD("3");

    private final String code;

    AttModeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The mode with the code, or null for an unknown or null code. */
    public static AttModeEnum of(String code) {
        for (AttModeEnum mode : values()) {
            if (mode.code.equals(code)) {
                return mode;
            }
        }
        return null;
    }
}
