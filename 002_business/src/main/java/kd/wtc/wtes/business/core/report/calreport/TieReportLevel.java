/*
 * Log levels for reports. of matches a name without regard to case, so "debug" gives DEBUG, and it
 * returns INFO for null or unknown text.
 */
package kd.wtc.wtes.business.core.report.calreport;

/**
 * 报告的日志等级
 * <p>
 * 
 */
public enum TieReportLevel {
    INFO, DEBUG;

    public static TieReportLevel of(String levelStr) {
        for (TieReportLevel value : values()) {
            if (value.name().equalsIgnoreCase(levelStr)) {
                return value;
            }
        }
        return TieReportLevel.INFO;
    }
}
