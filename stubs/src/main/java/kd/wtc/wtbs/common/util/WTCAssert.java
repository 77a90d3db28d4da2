// Stand-in for the base module's argument assertions.
package kd.wtc.wtbs.common.util;

public final class WTCAssert {

    private WTCAssert() {
    }

    /** @throws NullPointerException when obj is null */
    public static void nonNull(Object obj, String name) {
        if (obj == null) {
            throw new NullPointerException(name + " could not be null");
        }
    }
}
