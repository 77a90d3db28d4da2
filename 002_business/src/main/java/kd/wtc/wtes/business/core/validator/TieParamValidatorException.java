/*
 * Base exception for validator failures. The public constructor tags a message with
 * PARAM_VALIDATE_ERR, while the protected one lets subclasses such as the line exception supply
 * their own error code.
 */
package kd.wtc.wtes.business.core.validator;

import kd.bos.exception.ErrorCode;
import kd.wtc.wtes.business.core.TieEngineErrorCodes;
import kd.wtc.wtes.common.lang.WtesBizException;

/**
 * description: 业务引擎初始化参数验证时发生的异常
 */
public class TieParamValidatorException extends WtesBizException {

    private static final long serialVersionUID = -7054052438775117132L;

    public TieParamValidatorException(String message) {
        super(TieEngineErrorCodes.PARAM_VALIDATE_ERR, message);
    }

    /**
     * Passes any error code and message arguments straight to WtesBizException; subclasses use it
     * to replace the param error code.
     */
    protected TieParamValidatorException(ErrorCode errorCode, Object... args) {
        super(errorCode, args);
    }
}
