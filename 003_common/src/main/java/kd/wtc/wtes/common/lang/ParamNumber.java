package kd.wtc.wtes.common.lang;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 异常动态参数标识
 *
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface ParamNumber{

	/**
	 * 异常参数名
	 *
	 * @return 必须定义
	 */
	String number();

	/**
	 * 异常参数描述
	 *
	 * @return 必须定义
	 */
	String desc();
}
