/*
 * Creates beans from a name-to-definition map, which is either passed in or taken from the app
 * config helper. Singleton beans are created once per name, wrapped in a timing proxy and cached.
 * Prototype beans cache one template per name and return a clone of it on every call. Both caches
 * are concurrent maps filled through computeIfAbsent, so concurrent first requests for the same
 * name leave only one cached object.
 */
package kd.wtc.wtes.business.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.wtc.wtbs.common.lang.WTCException;
import kd.wtc.wtbs.common.util.timewatch.TimeWatchDynamicProxyFactory;
import kd.wtc.wtes.common.lang.TypeCloneable;
import kd.wtc.wtes.common.util.Assert;
import kd.wtc.wtes.common.util.Strings;

public class TieBeanFactoryDefault implements TieBeanFactory {

    private final Map<String, Object> singletonBeans = new ConcurrentHashMap<>();

    /**
     * Maps a bean name to the template whose clone each prototype request returns.
     */
    private final Map<String, TypeCloneable> prototypeBeans = new ConcurrentHashMap<>();

    private final Map<String, TieBeanDefinition> beanDefinitionMap;

    public TieBeanFactoryDefault(Map<String, TieBeanDefinition> beanDefinitionMap) {
        this.beanDefinitionMap = beanDefinitionMap;
    }

    public TieBeanFactoryDefault() {
        this.beanDefinitionMap = TieAppConfigHelper.getBeanDefinitionMap();
    }

    @Override
    public <T> T getBean(String beanName) {
        Assert.nonNull(beanName, "beanName");
        TieBeanDefinition beanDefinition = this.beanDefinitionMap.get(beanName);
        // An unknown name, or a definition with a blank class name, returns null instead of
        // throwing.
        if (beanDefinition == null || Strings.isBlank(beanDefinition.getBeanClassName())) {
            return null;
        }
        return getBeanInner(beanDefinition);
    }


    private <T> T getBeanInner(TieBeanDefinition beanDefinition) {
        T service;
        if (beanDefinition.prototype) {
            TypeCloneable cloneable = newPrototypeBeans(beanDefinition);
            // Each prototype call gets a new clone; the cached template itself is never handed
            // out.
            service = (T) cloneable.clone();
        } else {
            service = (T) singletonBeans.computeIfAbsent(beanDefinition.beanName,
                    (beanName) -> newBeanInstance(beanDefinition.beanClassName));
        }
        return service;
    }

    private TypeCloneable newPrototypeBeans(TieBeanDefinition beanDefinition) {
        String beanClassName = beanDefinition.beanClassName;
        return prototypeBeans.computeIfAbsent(beanDefinition.beanName, (beanName) -> {
            Class<?> targetClazz;
            try {
                targetClazz = Class.forName(beanClassName);
            } catch (ClassNotFoundException e) {
                throw new TieBeanException(e, beanClassName);
            }
            // A class implementing TypeCloneable is instantiated once as the template and copied
            // through its own clone. Any other class is wrapped in FakeCloneableBean, whose clone
            // creates a new instance by reflection on every call.
            if (TypeCloneable.class.isAssignableFrom(targetClazz)) {
                try {
                    return (TypeCloneable) targetClazz.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new TieBeanException(e, beanClassName);
                }
            } else {
                return new FakeCloneableBean(targetClazz);
            }
        });
    }

    private static class FakeCloneableBean implements TypeCloneable {
        Class<?> clazz;

        FakeCloneableBean(Class<?> clazz) {
            this.clazz = clazz;
        }

        @Override
        public Object clone() {
            try {
                return clazz.newInstance();
            } catch (Exception e) {
                throw new WTCException(e, "New instance exception:" + clazz);
            }
        }
    }


    private static <T> T newBeanInstance(String beanClassName) {
        try {
            Class<?> targetClazz = Class.forName(beanClassName);
            // The cached singleton is the proxy that TimeWatchDynamicProxyFactory builds for the
            // class, keyed by the class name, not a bare instance.
            return (T) TimeWatchDynamicProxyFactory.getInstance().createProxy(targetClazz.getName(),targetClazz);
        } catch (ClassNotFoundException e) {
            throw new TieBeanException(e, beanClassName);
        }
    }

}
