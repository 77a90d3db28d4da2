/*
 * Defers building the message text until getMessage is called and then formats it from the error
 * code and its arguments.
 */
package kd.wtc.wtes.business.core;

import kd.bos.exception.ErrorCode;
import kd.wtc.wtes.common.util.ErrorCodeUtils;

/**
 * 核算引擎受检异常，消息由错误码和参数生成
 */
public class TieException extends Exception {

    private static final long serialVersionUID = 2722207637207460548L;

    private final ErrorCode errorCode;
    private final Object[] args;

    public TieException(ErrorCode errorCode, Object... args) {
        super();
        this.errorCode = errorCode;
        this.args = args;
    }

    public TieException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause);
        this.errorCode = errorCode;
        this.args = args;
    }

    @Override
    public String getMessage() {
        // Without an error code, the first constructor yields a null message and the cause
        // constructor yields the cause's toString, as Exception does.
        if (errorCode == null) {
            return super.getMessage();
        }
        return ErrorCodeUtils.getMessage(errorCode, args);
    }
}
