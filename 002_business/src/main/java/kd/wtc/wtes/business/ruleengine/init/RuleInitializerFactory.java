/*
 * Looks up a rule initializer by model entity name. The four initializers are created once in a
 * static block, and every caller gets the same instances; none of the four classes declares
 * fields.
 */
package kd.wtc.wtes.business.ruleengine.init;

import com.google.common.collect.Maps;

import java.util.Map;

public class RuleInitializerFactory {
    private static final Map<String, IRuleInitializer> instanceMap = Maps.newHashMapWithExpectedSize(6);

    private RuleInitializerFactory() {
    }

    static {
        instanceMap.put("wtp_exrule", new ExRuleInitializer());
        instanceMap.put("wtp_varule", new VaRuleInitializer());
        instanceMap.put("wtp_attendrule", new AttRuleInitializer());
        instanceMap.put("wtp_incdecrules", new IncrDecrRuleInitializer());
    }

    public static IRuleInitializer getRuleInitializerByName(String modelName) {
        // A name not registered in the static block yields null.
        return instanceMap.get(modelName);
    }

}
