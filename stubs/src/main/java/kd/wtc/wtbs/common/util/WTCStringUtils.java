// Stand-in for the base module's string helpers.
package kd.wtc.wtbs.common.util;

public final class WTCStringUtils {

    private WTCStringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
