/*
 * A bean exception tagged with the bean-not-found error code and a message from the caller.
 */
package kd.wtc.wtes.business.support;

public class TieBeanNotFoundException extends TieBeanException {

    private static final long serialVersionUID = 157715574245998681L;

    public TieBeanNotFoundException(String message) {
        super(InfErrorCodes.BEAN_NOT_FOUND, message);
    }


}
