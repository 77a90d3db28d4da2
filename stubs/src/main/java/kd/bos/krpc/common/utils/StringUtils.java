// Stand-in for the host platform's RPC string utilities.
package kd.bos.krpc.common.utils;

import java.util.Collection;

public class StringUtils {

    private StringUtils() {
    }

    /** The items joined with the separator; an empty or null collection gives "". */
    public static String join(Collection<String> items, String separator) {
        return items == null ? "" : String.join(separator, items);
    }
}
