/*
 * Logs exceptions or error codes through the given Log with a "[number] message" pattern. The
 * number comes from a KDException's ErrorCode when one is present and from the caller's default
 * otherwise, and the exception is passed as a trailing argument after the two placeholders.
 */
package kd.wtc.wtes.common.util;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;

public interface LogUtils {

    String LOG_MSG_PATTERN = "[{}] {}";

    static void warning(Log log, Exception ex, String defaultErrorNumber){
        String errorNumber = getErrorNumber(ex, defaultErrorNumber);
        log.warn(LOG_MSG_PATTERN, errorNumber, ex.getMessage(), ex);
    }

    static void error(Log log, Exception ex, String defaultErrorNumber){
        String errorNumber = getErrorNumber(ex, defaultErrorNumber);
        log.error(LOG_MSG_PATTERN, errorNumber, ex.getMessage(), ex);
    }

    static void info(Log log, Exception ex, String defaultErrorNumber){
        String errorNumber = getErrorNumber(ex, defaultErrorNumber);
        log.info(LOG_MSG_PATTERN, errorNumber, ex.getMessage(), ex);
    }

    static void debug(Log log, Exception ex, String defaultErrorNumber){
        String errorNumber = getErrorNumber(ex, defaultErrorNumber);
        log.debug(LOG_MSG_PATTERN, errorNumber, ex.getMessage(), ex);
    }

    static String getErrorNumber(Exception ex, String defaultErrorNumber) {
        String errorNumber = defaultErrorNumber;
        if (ex instanceof KDException) {
            KDException kde = (KDException)ex;
            ErrorCode errorCode = kde.getErrorCode();
            // The check below catches an empty result from toStr, so a KDException with a blank
            // code still gets the default number.
            errorNumber = Strings.toStr(errorCode.getCode(), defaultErrorNumber);
        }
        if (null == errorNumber || "".equals(errorNumber)) {
            errorNumber = defaultErrorNumber;
        }
        return errorNumber;
    }

    /**
     * 按错误码及参数记录日志
     */
    static void warning(Log log, ErrorCode errorCode, Object... args){
        // Unlike the exception overloads, no default number applies: the code is logged as is, and
        // the message is the localized, formatted text from ErrorCodeUtils.
        log.warn(LOG_MSG_PATTERN, errorCode.getCode(), ErrorCodeUtils.getMessage(errorCode, args));
    }

}
