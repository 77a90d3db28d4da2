/*
 * Business exception whose message is always rebuilt by ErrorCodeUtils from the stored error code
 * and arguments. Constructors given only text or only a cause fall back to the USER_ERR code.
 */
package kd.wtc.wtes.common.lang;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.wtc.wtes.common.util.ErrorCodeUtils;

/**
 * 业务异常
 *
 */
public class WtesBizException extends KDBizException {
    private static final long serialVersionUID = -6390095211290712210L;

    public WtesBizException(String message) {
        super(WtesErrorCodes.USER_ERR, message);
    }

    public WtesBizException(Throwable cause, String message) {
        super(cause, WtesErrorCodes.USER_ERR, message);
    }

    /**
     * The cause's own message becomes the single argument for USER_ERR, so a null cause throws
     * NullPointerException here.
     */
    public WtesBizException(Throwable cause) {
        super(cause, WtesErrorCodes.USER_ERR, cause.getMessage());
    }

    public WtesBizException(ErrorCode errorCode, Object... args) {
        super(errorCode, args);
    }

    public WtesBizException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause, errorCode, args);
    }

    @Override
    public String getMessage() {
        return ErrorCodeUtils.getMessage(this.errorCode, this.args);
    }
}
