// Stand-in for the base module's attendance file schedule kinds.
package kd.wtc.wtbs.common.enums;

/**
 * The key names a kind of dated attendance file schedule row and is also the name of the row's
 * value field: a card row holds "card", a mode row "mode" (an AttModeEnum code), a time zone row
 * the reference "tz".
 */
public enum AttFileScheduleEnum {

    CARD("card"),
    MODE("mode"),
    PERIOD("period"),
    TZ("tz");

    private final String key;

    AttFileScheduleEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
