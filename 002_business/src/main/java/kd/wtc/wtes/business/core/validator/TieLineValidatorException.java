/*
 * Raised when one attendance subject's line data fails a check; it carries the LINE_VALIDATE_ERR
 * code and the given message. Because it extends the param exception type, code that catches
 * TieParamValidatorException also catches line failures.
 */
package kd.wtc.wtes.business.core.validator;

import kd.wtc.wtes.business.core.TieEngineErrorCodes;

/**
 * description: 业务引擎行数据验证时发生的异常
 */
public class TieLineValidatorException extends TieParamValidatorException {

    private static final long serialVersionUID = 480241290031873573L;

    public TieLineValidatorException(String message) {
        super(TieEngineErrorCodes.LINE_VALIDATE_ERR, message);
    }

}
