/*
 * System exception that works like the business exception. Plain text or a cause falls back to
 * SYS_ERR, and explicit codes pass through unchanged. getMessage always formats through
 * ErrorCodeUtils with the stored arguments.
 */
package kd.wtc.wtes.common.lang;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.wtc.wtes.common.util.ErrorCodeUtils;

/**
 * 系统异常
 *
 */
public class WtesException extends KDException {

    private static final long serialVersionUID = -607461938610646072L;

    public WtesException(String message) {
        super(WtesErrorCodes.SYS_ERR, message);
    }

    public WtesException(Throwable cause, String message) {
        super(cause, WtesErrorCodes.SYS_ERR, message);
    }

    /**
     * Uses cause.getMessage() as the SYS_ERR argument, so a null cause throws NullPointerException
     * here.
     */
    public WtesException(Throwable cause) {
        super(cause, WtesErrorCodes.SYS_ERR, cause.getMessage());
    }

    public WtesException(ErrorCode errorCode, Object... args) {
        super(errorCode, args);
    }

    public WtesException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause, errorCode, args);
    }

    @Override
    public String getMessage() {
        return ErrorCodeUtils.getMessage(this.errorCode, this.args);
    }
}
