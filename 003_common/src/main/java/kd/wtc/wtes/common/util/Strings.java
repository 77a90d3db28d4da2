/*
 * Null-safe string tests: empty means null or zero length, and blank means null or whitespace
 * characters only.
 */
package kd.wtc.wtes.common.util;

/**
 * 字符串工具
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(CharSequence str) {
        if (str != null) {
            // Returns false at the first non-whitespace character, and null falls through to true.
            // For example, three spaces count as blank, while a letter between spaces does not.
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * @return obj的字符串形式，obj为null时返回defaultStr
     */
    public static String toStr(Object obj, String defaultStr) {
        return obj == null ? defaultStr : obj.toString();
    }
}
