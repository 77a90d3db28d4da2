// Stand-in for the base module's rule-engine query service: which plans set their rules by the rule engine.
package kd.wtc.wtbs.business.ruleengine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;

/**
 * Plan-to-policy associations are rows of "wtp_ruleassociation" (the rows the engine's own
 * rule-engine initializer reads): planid (plan version id), policyid, and optionally setruleway
 * (how the plan sets its rules; "2" = by the rule engine, the default for an associated plan).
 */
public final class RuleEngineQueryServiceImpl {

    private static final String ASSOCIATION_ENTITY = "wtp_ruleassociation";

    private static final String BY_RULE_ENGINE = "2";

    private static final RuleEngineQueryServiceImpl INSTANCE = new RuleEngineQueryServiceImpl();

    private RuleEngineQueryServiceImpl() {
    }

    public static RuleEngineQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Plan version id to its rule set way, for the plan versions that have an association.
     */
    public Map<Long, String> queryRuleEngineAssociation(List<Long> planVersionIds) {
        Map<Long, String> result = new HashMap<>(16);
        if (planVersionIds == null || planVersionIds.isEmpty()) {
            return result;
        }
        for (DynamicObject row : EntityStore.query(ASSOCIATION_ENTITY, new QFilter("planid", "in", planVersionIds))) {
            String way = row.getString("setruleway");
            result.put(row.getLong("planid"), way.isEmpty() ? BY_RULE_ENGINE : way);
        }
        return result;
    }
}
