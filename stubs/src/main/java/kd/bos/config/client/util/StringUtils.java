// Stand-in for the host platform's configuration client string utilities.
package kd.bos.config.client.util;

public class StringUtils {

    private StringUtils() {
    }

    public static String getEmpty() {
        return "";
    }
}
