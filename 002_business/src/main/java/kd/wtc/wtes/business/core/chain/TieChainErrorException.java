/*
 * Chain executor failure that carries an ErrorCode, with params filling its message placeholders;
 * the second constructor also keeps the cause.
 */
package kd.wtc.wtes.business.core.chain;

import kd.bos.exception.ErrorCode;
import kd.wtc.wtes.business.core.TieException;

/**
 * description: 计算链执行器异常
 *
 */
public class TieChainErrorException extends TieException {

    private static final long serialVersionUID = -203429883113752265L;

    public TieChainErrorException(ErrorCode errorCode, Object... params) {
        super(errorCode, params);
    }

    public TieChainErrorException(Throwable cause, ErrorCode errorCode, Object... params) {
        super(cause, errorCode, params);
    }
}
