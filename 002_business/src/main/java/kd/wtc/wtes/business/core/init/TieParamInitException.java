/*
 * Ties an initialization error code to the cause that made it fail.
 */
package kd.wtc.wtes.business.core.init;

import kd.bos.exception.ErrorCode;
import kd.wtc.wtes.business.core.TieException;

/**
 * 参数初始化异常
 */
public class TieParamInitException extends TieException {

    private static final long serialVersionUID = -1838253306717290935L;

    public TieParamInitException(ErrorCode errorCode, Throwable cause) {
        // No format arguments are passed, so getMessage formats the error code with an empty
        // argument array; a null code gives the cause's toString instead.
        super(cause, errorCode);
    }
}
