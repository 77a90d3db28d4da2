package kd.wtc.wtes.business.core.validator;

/**
 * 核算线校验器：对一个考勤主体校验，attSubject可用
 */
public abstract class AbstractTieLineValidator extends AbstractTieValidator {
}
