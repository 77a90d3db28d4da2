/*
 * Holds a time difference and a nullable time zone id, set only through the constructor and
 * exposed through getters.
 */
package kd.wtc.wtes.business.model;

/**
 * description:
 * 时区及时差
 *
 */
public class TimeZone {

    private int timeDiff;
    private Long timeZoneId;


    public TimeZone(int timeDiff, Long timeZoneId) {
        this.timeDiff = timeDiff;
        this.timeZoneId = timeZoneId;
    }


    public int getTimeDiff() {
        return timeDiff;
    }

    public Long getTimeZoneId() {
        return timeZoneId;
    }



}
