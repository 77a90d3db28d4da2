// Stand-in for the base module's timing proxy factory; here it hands out a plain new instance.
package kd.wtc.wtbs.common.util.timewatch;

public final class TimeWatchDynamicProxyFactory {

    private static final TimeWatchDynamicProxyFactory INSTANCE = new TimeWatchDynamicProxyFactory();

    private TimeWatchDynamicProxyFactory() {
    }

    public static TimeWatchDynamicProxyFactory getInstance() {
        return INSTANCE;
    }

    /** Creates a new instance of the class through its no-argument constructor. */
    public <T> T createProxy(String name, Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + name, e);
        }
    }
}
