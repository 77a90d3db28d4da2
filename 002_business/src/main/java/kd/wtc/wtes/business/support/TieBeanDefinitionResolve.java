/*
 * Merges two name-to-class-name maps, one for singleton beans and one for prototype beans, into
 * one map of bean definitions keyed by trimmed bean name. Singletons are resolved first and
 * prototypes second. Both pass through the same conflict check, so a name used twice fails the
 * whole resolve, whether the repeat comes from the other map or from keys in the same map that
 * differ only by surrounding spaces.
 */
package kd.wtc.wtes.business.support;

import java.util.HashMap;
import java.util.Map;

import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.Strings;

public class TieBeanDefinitionResolve {

    public static Map<String, TieBeanDefinition> resolve(Map<String, String> singletonBeanDefinitionMap,
                                                         Map<String, String> prototypeBeanDefinitionMap) {
        Map<String, TieBeanDefinition> resolvedResult = new HashMap<>(32);
        resolveBeanDefinitions(singletonBeanDefinitionMap, false, resolvedResult);
        resolveBeanDefinitions(prototypeBeanDefinitionMap, true, resolvedResult);
        return resolvedResult;
    }

    private static void resolveBeanDefinitions(Map<String, String> beanDefinitionStrs, boolean prototype,
                                               Map<String, TieBeanDefinition> resolvedResult) {
        // A null or empty map adds nothing.
        if (beanDefinitionStrs != null && !beanDefinitionStrs.isEmpty()) {
            beanDefinitionStrs.forEach((beanName, beanClassName) -> {
                if (Strings.isBlank(beanName)) {
                    throw new TieBeanDefinitionException("beanName could not be empty");
                }
                // Keys are trimmed before the conflict check, so "svc" and " svc" collide in
                // checkIn.
                beanName = beanName.trim();
                beanClassName = trim(beanClassName);
                TieBeanDefinition beanDefinition = new TieBeanDefinition(beanName, beanClassName, prototype);
                checkIn(beanDefinition, resolvedResult);
            });
        }
    }

    /**
     * A null class name becomes an empty string, and getBean in the default factory then returns
     * null for that bean.
     */
    private static String trim(String str) {
        if (str == null) {
            return "";
        }
        return str.trim();
    }

    private static void checkIn(TieBeanDefinition beanDefinition, Map<String, TieBeanDefinition> resolvedResult) {
        // put stores the new definition before the conflict is detected, but the exception aborts
        // resolve, so the partly filled map is never returned.
        TieBeanDefinition oldBeanDefinition = resolvedResult.put(beanDefinition.beanName, beanDefinition);
        if (oldBeanDefinition != null) {
            throw new WtesException(InfErrorCodes.BEAN_RESOLVE_ERR, "bean definition conflict," +
                    " the bean name is: " + beanDefinition.beanName);
        }
    }
}
