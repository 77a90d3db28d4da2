/*
 * Static argument checks that fail at once. A null object gives NullPointerException; a blank
 * string or a false condition gives IllegalArgumentException. Each message is built from the given
 * name or supplier.
 */
package kd.wtc.wtes.common.util;

import java.util.function.Supplier;

/**
 * 参数断言
 */
public final class Assert {

    private Assert() {
    }

    /**
     * @param obj  被检查的对象
     * @param name 对象名称，用于异常信息
     * @throws NullPointerException obj为null时
     */
    public static void nonNull(Object obj, String name) {
        if (obj == null) {
            throw new NullPointerException(name + " could not be null");
        }
    }

    /**
     * @throws IllegalArgumentException str为null或仅含空白时
     */
    public static void notBlank(String str, String name) {
        if (Strings.isBlank(str)) {
            throw new IllegalArgumentException(name + " could not be blank");
        }
    }

    /**
     * @throws IllegalArgumentException expression为false时
     */
    public static void isTrue(boolean expression, Supplier<String> message) {
        // The supplier is called only when the check fails, so building the message costs nothing
        // when it passes.
        if (!expression) {
            throw new IllegalArgumentException(message.get());
        }
    }
}
