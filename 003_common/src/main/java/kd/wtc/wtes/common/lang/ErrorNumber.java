package kd.wtc.wtes.common.lang;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 异常错误码标识
 *
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface ErrorNumber {

	/**
	 * 异常错误码的值
	 *
	 * @return 必须定义
	 */
	String number();

	/**
	 * 异常错误码对应的描述
	 *
	 * @return 必须定义
	 */
	String desc();
}
