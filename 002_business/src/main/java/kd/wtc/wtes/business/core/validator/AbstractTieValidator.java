/*
 * Base class for validators. initValidator copies the init params and the attendance subject into
 * protected fields, and subclasses read those fields inside validate, so initValidator has to run
 * before validate.
 */
package kd.wtc.wtes.business.core.validator;

import java.util.Map;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieRequest;

/**
 * 校验器：执行前由{@link TieValidatorExecutor}初始化，校验读取初始化参数与考勤主体
 */
public abstract class AbstractTieValidator {

    protected Map<String, Object> initParams;
    /**
     * 参数校验时为null
     */
    protected AttSubject attSubject;

    /**
     * 只保存校验器读取的初始化参数与考勤主体
     */
    public void initValidator(TieRequest request, Map<String, Object> engineVariable, Map<String, Object> initParams,
                              AttSubject attSubject, Map<String, Object> lineVariable) {
        // The request, engine variables and line variables are accepted here but not stored, so a
        // subclass that needs them has to override this method.
        this.initParams = initParams;
        this.attSubject = attSubject;
    }

    /**
     * 校验，不通过时抛出异常
     *
     * @throws TieParamValidatorException 校验不通过
     */
    public abstract void validate() throws TieParamValidatorException;
}
