// Stand-in for the host platform's resource manager: returns the given text with {0}.. filled.
package kd.bos.dataentity.resource;

import java.math.BigDecimal;
import java.text.MessageFormat;

public class ResManager {

    private ResManager() {
    }

    public static String loadKDString(String description, String resourceId, String systemType, Object... args) {
        if (description == null || args == null || args.length == 0) {
            return description;
        }
        // numbers (ids, counts, amounts) are filled in as written, without digit grouping
        Object[] filled = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            filled[i] = args[i] instanceof BigDecimal ? ((BigDecimal) args[i]).toPlainString()
                    : args[i] instanceof Number ? args[i].toString() : args[i];
        }
        return MessageFormat.format(description, filled);
    }
}
