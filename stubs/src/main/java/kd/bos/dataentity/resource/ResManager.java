// Stand-in for the host platform's resource manager: returns the given text with {0}.. filled.
package kd.bos.dataentity.resource;

import java.text.MessageFormat;

public class ResManager {

    private ResManager() {
    }

    public static String loadKDString(String description, String resourceId, String systemType, Object... args) {
        if (description == null || args == null || args.length == 0) {
            return description;
        }
        return MessageFormat.format(description, args);
    }
}
