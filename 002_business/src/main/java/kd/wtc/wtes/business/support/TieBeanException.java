/*
 * The base exception for bean creation and lookup failures. Constructors without an explicit error
 * code use the bean-creation code. The others pass a caller-chosen code and its message arguments
 * to the parent.
 */
package kd.wtc.wtes.business.support;

import kd.bos.exception.ErrorCode;
import kd.wtc.wtes.common.lang.WtesException;

public class TieBeanException extends WtesException {

    private static final long serialVersionUID = 522183519662981628L;


    public TieBeanException(String message) {
        super(InfErrorCodes.BEAN_CREATE_ERR, message);
    }

    public TieBeanException(Throwable cause, String message) {
        super(cause, InfErrorCodes.BEAN_CREATE_ERR, message);
    }

    public TieBeanException(Throwable cause) {
        super(cause, InfErrorCodes.BEAN_CREATE_ERR);
    }


    public TieBeanException(ErrorCode errorCode, Object... args) {
        super(errorCode, args);
    }

    public TieBeanException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause, errorCode, args);
    }


}
