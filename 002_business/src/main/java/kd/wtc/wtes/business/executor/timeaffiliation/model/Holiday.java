/*
 * Describes one holiday for date ascription. It has an id and number fixed at creation, a date
 * type and a holiday type. Its period is either a fixed daily period plus a cross-day period in
 * seconds of the day, or per-date periods for a non-fixed holiday. Instances come only from of(),
 * which wraps a fresh Holiday in a Builder. Each builder call writes straight into that instance
 * and build returns it, so calls made after build still change the returned holiday. The class
 * exposes its values only through toString.
 */
package kd.wtc.wtes.business.executor.timeaffiliation.model;

import java.time.LocalDate;
import java.util.Map;

import kd.wtc.wtbs.common.model.common.DateType;

/**
 * description: 假期
 */
public class Holiday {

    /**
     * Final and set by the private constructor; the builder has no way to change the id or the
     * number.
     */
    private final long id;

    private final String number;

    /**
     * 假期的日期类型
     */
    private DateType dateType;

    /**
     * 假期类型：A 固定假期，B 非固定假期
     */
    private String holidayType;

    /**
     * 固定假期的时段类型
     */
    private String fixedType;

    /**
     * 固定假期时段（当日秒数）
     */
    private int startTime;

    /**
     * End of the fixed period in seconds of the day; like the other int fields, it stays 0 if
     * never set.
     */
    private int endTime;

    /**
     * 固定假期跨日时段（当日秒数）
     */
    private int dyStartTime;

    /**
     * End of the cross-day period in seconds of the day; it stays 0 if never set.
     */
    private int dyEndTime;

    /**
     * 非固定假期每日的时段
     */
    private Map<LocalDate, SecondPeriod> unFixEntry;

    /**
     * Private, so of() is the only way to create a holiday.
     */
    private Holiday(long id, String number) {
        this.id = id;
        this.number = number;
    }

    public static Builder of(long id, String number) {
        return new Builder(new Holiday(id, number));
    }

    @Override
    public String toString() {
        return "Holiday{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", dateType=" + dateType +
                ", holidayType='" + holidayType + '\'' +
                ", fixedType='" + fixedType + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", dyStartTime=" + dyStartTime +
                ", dyEndTime=" + dyEndTime +
                ", unFixEntry=" + unFixEntry +
                '}';
    }

    public static class Builder {

        private final Holiday holiday;

        private Builder(Holiday holiday) {
            this.holiday = holiday;
        }

        public Builder dateType(DateType dateType) {
            holiday.dateType = dateType;
            return this;
        }

        public Builder holidayType(String holidayType) {
            holiday.holidayType = holidayType;
            return this;
        }

        public Builder fixedType(String fixedType) {
            holiday.fixedType = fixedType;
            return this;
        }

        public Builder startTime(int startTime) {
            holiday.startTime = startTime;
            return this;
        }

        public Builder endTime(int endTime) {
            holiday.endTime = endTime;
            return this;
        }

        public Builder dyStartTime(int dyStartTime) {
            holiday.dyStartTime = dyStartTime;
            return this;
        }

        public Builder dyEndTime(int dyEndTime) {
            holiday.dyEndTime = dyEndTime;
            return this;
        }

        /**
         * The map is held as given, not copied.
         */
        public Builder unFixEntry(Map<LocalDate, SecondPeriod> unFixEntry) {
            holiday.unFixEntry = unFixEntry;
            return this;
        }

        /**
         * Returns the very instance the builder keeps, not a copy.
         */
        public Holiday build() {
            return holiday;
        }
    }
}
