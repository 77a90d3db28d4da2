package kd.wtc.wtes.business.core.validator;

/**
 * 参数校验器：初始化参数加载后对整个请求校验一次
 */
public abstract class AbstractTieParamValidator extends AbstractTieValidator {
}
