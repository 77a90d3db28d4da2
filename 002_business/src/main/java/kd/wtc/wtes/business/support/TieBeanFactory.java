package kd.wtc.wtes.business.support;

import kd.wtc.wtes.common.lang.Nullable;

/**
 * <p>提供根据名称获取 Bean 的方法,
 * 该方法会通过 beanName 从 {@link TieBeanDefinition 获取 bean的定义(TieBeanDefinition)}.
 * 并实例化 bean.
 * </p>
 */
public interface TieBeanFactory {
    /**
     * 通过beanName 获取bean
     * @param beanName bean的名称
     * @param <T> 类型
     * @return bean
     */
    @Nullable
    <T> T getBean(String beanName);
}
