/*
 * Immutable start and end of a period, each counted in seconds from midnight; for example,
 * 09:00-12:00 is 32400 to 43200.
 */
package kd.wtc.wtes.business.executor.timeaffiliation.model;

/**
 * description: 以当日秒数表示的时段
 */
public class SecondPeriod {

    /**
     * 开始时间（当日秒数）
     */
    private final int startSecond;

    /**
     * 结束时间（当日秒数）
     */
    private final int endSecond;

    public SecondPeriod(int startSecond, int endSecond) {
        this.startSecond = startSecond;
        this.endSecond = endSecond;
    }

    @Override
    public String toString() {
        return "SecondPeriod{" + "startSecond=" + startSecond + ", endSecond=" + endSecond + '}';
    }
}
