// Stand-in for the host platform's date utilities.
package kd.bos.login.utils;

import java.util.Date;

public class DateUtils {

    private DateUtils() {
    }

    /** Whether both dates fall on the same calendar day (false when either is null). */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        return org.apache.commons.lang3.time.DateUtils.isSameDay(date1, date2);
    }

    public static Date addDays(Date date, int days) {
        return org.apache.commons.lang3.time.DateUtils.addDays(date, days);
    }
}
