// Stand-in for the base module's date utility (Date <-> java.time conversion, parsing and formatting).
package kd.wtc.wtbs.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Conversions use the JVM default time zone. A null argument gives a null result.
 */
public final class WTCDateUtils {

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private WTCDateUtils() {
    }

    /** Start of the day in the default zone. */
    public static Date toDate(LocalDate localDate) {
        if (localDate == null) {
            return null;
        }
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static Date toDate(LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return null;
        }
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    public static LocalDate toLocalDate(Date date) {
        LocalDateTime localDateTime = toLocalDateTime(date);
        return localDateTime == null ? null : localDateTime.toLocalDate();
    }

    public static LocalDateTime toLocalDateTime(Date date) {
        if (date == null) {
            return null;
        }
        // getTime works for java.sql.Date too, whose toInstant throws.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
    }

    /** Formats as yyyy-MM-dd. */
    public static String format(LocalDate localDate) {
        return localDate == null ? null : DATE_FORMATTER.format(localDate);
    }

    public static String date2Str(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Parses text with the pattern; null, blank or unparseable text gives null. */
    public static Date str2Date(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Seconds of a day as a time of day, e.g. 3661 gives 01:01:01. */
    public static LocalTime secondToTime(long seconds) {
        return LocalTime.ofSecondOfDay(seconds);
    }

    /**
     * Writes a second count as hours, minutes and seconds into the pattern: each run of h/H is
     * replaced by the hours (not wrapped at 24), each run of m by the minutes and each run of s by
     * the seconds, padded with zeros to the run's length. "h : m : s" with 3725 gives "1 : 2 : 5".
     */
    public static String secondToTime(long seconds, String pattern) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int j = i;
            while (j < pattern.length() && pattern.charAt(j) == c) {
                j++;
            }
            int width = j - i;
            if (c == 'h' || c == 'H') {
                result.append(pad(hours, width));
            } else if (c == 'm') {
                result.append(pad(minutes, width));
            } else if (c == 's') {
                result.append(pad(secs, width));
            } else {
                result.append(pattern, i, j);
            }
            i = j;
        }
        return result.toString();
    }

    public static long nano2millis(long nanos) {
        return TimeUnit.NANOSECONDS.toMillis(nanos);
    }

    private static String pad(long value, int width) {
        StringBuilder text = new StringBuilder(String.valueOf(value));
        while (text.length() < width) {
            text.insert(0, '0');
        }
        return text.toString();
    }
}
