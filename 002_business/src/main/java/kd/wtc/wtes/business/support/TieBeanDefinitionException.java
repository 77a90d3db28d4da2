/*
 * A bean exception for malformed definitions, such as a blank bean name, tagged with the
 * definition-illegal error code.
 */
package kd.wtc.wtes.business.support;

public class TieBeanDefinitionException extends TieBeanException {

    private static final long serialVersionUID = -3003457567018356899L;

    public TieBeanDefinitionException(String message) {
        super(InfErrorCodes.BEAN_DEFINITION_ILLEGAL, message);
    }

}
