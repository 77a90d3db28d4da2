// Stand-in for the base module's null-safe map helpers.
package kd.wtc.wtbs.common.util;

import java.util.Map;

public final class WTCMaps {

    private WTCMaps() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
