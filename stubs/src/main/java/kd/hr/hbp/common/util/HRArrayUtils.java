// Stand-in for the host HR platform's array utilities.
package kd.hr.hbp.common.util;

import org.apache.commons.lang3.ArrayUtils;

public class HRArrayUtils {

    private HRArrayUtils() {
    }

    /** A new array with the values inserted at the index. */
    @SafeVarargs
    public static <T> T[] insertElement(T[] array, int index, T... values) {
        return ArrayUtils.insert(index, array, values);
    }
}
