/*
 * Static entry points for bean lookup through TieBeanFactoryHelper by name or by a class's simple
 * name. A lookup can throw TieBeanNotFoundException when the bean is missing, return null, or fall
 * back to a supplier, and the typed variants throw TieBeanException on a type mismatch. Static,
 * system and app parameter objects are fetched as beans under fixed names, with built-in classes
 * as fallbacks; the app variant is loaded with an AppParam before it is returned.
 */
package kd.wtc.wtes.business.support;

import java.util.Optional;
import java.util.function.Supplier;

import kd.bos.context.RequestContext;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.param.AppParam;
import kd.wtc.wtes.common.lang.Nullable;

/**
 * description: application context helper
 */
public final class TieAppContextHelper {

    public static <T> T getBean(final String beanName) {
        Optional<T> nullable = getOptional(beanName);
        // There is no type check here; because of the unchecked cast in getBeanOrNull, a wrong
        // type fails only where the caller uses the result.
        return nullable.orElseThrow(() -> new TieBeanNotFoundException(beanName));
    }

    private static <T> Optional<T> getOptional(String beanName) {
        // getBeanOrNull可能返回null
        return Optional.ofNullable(getBeanOrNull(beanName));
    }

    @SuppressWarnings(value = {"unchecked"})
    @Nullable
    public static <T> T getBeanOrNull(final String beanName) {
        return (T) TieBeanFactoryHelper.getBean(beanName);
    }

    @Nullable
    public static <T> T getBean(final String beanName, Supplier<T> defaultBeanSupplier) {
        // The supplier runs only when the bean is absent, and its result, which may be null, is
        // returned as is.
        Optional<T> optional = getOptional(beanName);
        return optional.orElseGet(defaultBeanSupplier);
    }

    public static <T> T getBean(final String beanName, final Class<T> beanType) {
        T bean = getBeanOrNull(beanName, beanType);

        if (bean == null) {
            throw new TieBeanNotFoundException(beanName);
        }
        return bean;
    }

    @Nullable
    public static <T> T getBeanOrNull(final String beanName, final Class<T> beanType) {
        Object bean = TieBeanFactoryHelper.getBean(beanName);
        if (bean == null) {
            return null;
        }

        if (beanType.isInstance(bean)) {
            return beanType.cast(bean);
        }

        String msg = "Bean type mismatch, expected: " + beanType.getName() + ", actual: " + bean.getClass().getName()
                + ", the bean name is " + beanName;
        throw new TieBeanException(msg);
    }

    @Nullable
    public static <T> T getBean(String beanName, Class<T> beanType, Supplier<T> defaultBeanSupplier) {
        T bean = getBeanOrNull(beanName, beanType);
        // Falls back only when the bean is absent; a type mismatch still throws from
        // getBeanOrNull.
        if (bean == null) {
            return defaultBeanSupplier.get();
        }
        return bean;
    }

    public static <T> T getBean(Class<T> beanClass) {
        // Uses the simple class name as the bean name, so IDataPackageStoreService.class looks up
        // IDataPackageStoreService, and classes with the same simple name in different packages
        // map to the same bean.
        return getBean(beanClass.getSimpleName(), beanClass);
    }

    @Nullable
    public static <T> T getBeanOrNull(Class<T> beanClass) {
        return getBeanOrNull(beanClass.getSimpleName(), beanClass);
    }

    @Nullable
    public static <T> T getBean(Class<T> beanClass, Supplier<T> defaultBeanSupplier) {
        return getBean(beanClass.getSimpleName(), beanClass, defaultBeanSupplier);
    }

    /**
     * 获取静态参数
     *
     * @return 静态参数
     */
    public static TieParam getStaticParams() {
        // Without a TieParamStatic bean, each call creates a new TieStaticParam.
        return getBean(InfParamNames.BEAN_STATIC_PARAM, TieStaticParam::new);
    }

    /**
     * 获取系统参数
     *
     * @return 系统级参数
     */
    public static TieParam getSysParams() {
        return getBean(InfParamNames.BEAN_SYS_PARAM, TieSystemParam::new);
    }

    /**
     * get app param by the given app param
     *
     * @param appParam app param
     * @return app param
     */
    public static TieParam getAppParams(AppParam appParam) {
        // The bean, or a new TieAppParamBos when none is registered, is loaded with the given
        // AppParam before it is returned.
        TieAppParam tieAppParam = getBean(InfParamNames.BEAN_APP_PARAM, TieAppParamBos::new);
        tieAppParam.load(appParam);
        return tieAppParam;
    }

    /**
     * get app param by default app and org id
     *
     * @return app param
     */
    public static TieParam getAppParams() {
        // Builds the AppParam from the current request's org id and the id of the app registered
        // as wtp.
        long orgId = RequestContext.get().getOrgId();
        String appId = AppMetadataCache.getAppInfo("wtp").getId();
        AppParam appParam = new AppParam(appId, orgId);
        return getAppParams(appParam);
    }

    @Nullable
    public static String getProfile() {
        return TieAppConfigHelper.getProfile();
    }

    private TieAppContextHelper() {
    }
}
