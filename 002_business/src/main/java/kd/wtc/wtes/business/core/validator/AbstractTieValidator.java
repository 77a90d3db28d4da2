package kd.wtc.wtes.business.core.validator;

import java.util.Map;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieRequest;

/**
 * 校验器：执行前由{@link TieValidatorExecutor}用当前的请求、变量和初始化参数初始化
 */
public abstract class AbstractTieValidator {

    protected TieRequest request;
    protected Map<String, Object> engineVariable;
    protected Map<String, Object> initParams;
    /**
     * 参数校验时为null
     */
    protected AttSubject attSubject;
    /**
     * 参数校验时为null
     */
    protected Map<String, Object> lineVariable;

    public void initValidator(TieRequest request, Map<String, Object> engineVariable, Map<String, Object> initParams,
                              AttSubject attSubject, Map<String, Object> lineVariable) {
        this.request = request;
        this.engineVariable = engineVariable;
        this.initParams = initParams;
        this.attSubject = attSubject;
        this.lineVariable = lineVariable;
    }

    /**
     * 校验，不通过时抛出异常
     *
     * @throws TieParamValidatorException 校验不通过
     */
    public abstract void validate() throws TieParamValidatorException;
}
