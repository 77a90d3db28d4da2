// Stand-in for the base module's runtime exception.
package kd.wtc.wtbs.common.lang;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

public class WTCException extends KDException {

    private static final long serialVersionUID = 1L;

    public WTCException(Throwable cause, String message) {
        super(cause, new ErrorCode("", message));
    }
}
