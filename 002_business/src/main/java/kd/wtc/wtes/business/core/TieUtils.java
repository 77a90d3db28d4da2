/*
 * Logs an exception and, when an alarm sink is given, raises it at ERROR or WARNING level under an
 * error number that LogUtils resolves from the exception with a fallback. The overloads without a
 * number use the code of WtesErrorCodes.SYS_ERR as that fallback. A null alarm only skips the
 * alarm; the error path logs before alarming, the warning path after.
 */
package kd.wtc.wtes.business.core;

import kd.bos.logging.Log;
import kd.wtc.wtes.common.lang.WtesErrorCodes;
import kd.wtc.wtes.common.util.LogUtils;

/**
 * 引擎工具类
 *
 */
public interface TieUtils {

    static void error(Log log, TieAlarm alarm, Exception exception, final String defaultErrorNumber) {
        final String errorNumber = LogUtils.getErrorNumber(exception, defaultErrorNumber);
        log.error("[{}] {}", errorNumber, exception.getMessage(), exception);
        if (alarm != null) {
            alarm.alarm(TieMsgLevel.ERROR, errorNumber, exception.getMessage());
        }
    }

    static void warning(Log log, TieAlarm alarm, Exception exception, final String defaultErrorNumber) {
        String errorNumber = LogUtils.getErrorNumber(exception, defaultErrorNumber);
        if (alarm != null) {
            alarm.alarm(TieMsgLevel.WARNING, errorNumber, exception.getMessage());
        }
        log.warn("[{}] {}", errorNumber, exception.getMessage(), exception);
    }

    static void warning(Log log, TieAlarm alarm, Exception exception) {
        warning(log, alarm, exception, WtesErrorCodes.SYS_ERR.getCode());
    }

    static void error(Log log, TieAlarm alarm, Exception exception) {
        error(log, alarm, exception, WtesErrorCodes.SYS_ERR.getCode());
    }

}
