// Stand-in for the host platform's base runtime exception, carrying an error code and its args.
package kd.bos.exception;

import java.text.MessageFormat;

public class KDException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    protected ErrorCode errorCode;
    protected Object[] args;

    public KDException(ErrorCode errorCode, Object... args) {
        this(null, errorCode, args);
    }

    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause);
        this.errorCode = errorCode;
        this.args = args;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        String pattern = errorCode == null ? null : errorCode.getMessage();
        if (pattern == null) {
            return super.getMessage();
        }
        return args == null || args.length == 0 ? pattern : MessageFormat.format(pattern, args);
    }
}
