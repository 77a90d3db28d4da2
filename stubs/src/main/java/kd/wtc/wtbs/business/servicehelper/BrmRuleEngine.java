// Stand-in for the host's business rule engine (service "IBRMRuleService" of app "brm"), answering from the store.
package kd.wtc.wtbs.business.servicehelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.EntityStore;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.wtc.wtbs.business.personfilter.utils.ConditionExpression;

/**
 * Policies are rows of "brm_policy_edit" (the rows the engine's own rule-engine initializer reads):
 * id, number, optional scene number "scenenumber", "results" (the default results) and entry
 * collection "entryrulelist" of rules: number, filtercondition, filterresult.
 * <ul>
 * <li>A filtercondition is a condition text as {@link ConditionExpression} reads it; each condition
 * param is "identify.entity.field" and reads field (a dotted path) of the input object under
 * identify.</li>
 * <li>A result text (filterresult, results) is {@code {"resultList": [ {"param":
 * "identify.entity.key", "paramType": "dynamicObject", "value": "id1,id2"}, ... ]}}. Each item gives
 * the match result under key (the last part of the param): for paramType "dynamicObject" a
 * reference of the entity with the id (an array of them for several ids), otherwise the value
 * text.</li>
 * </ul>
 * The request ("callRuleEngine") holds bizApp, sceneNumber, buNumber, executePolicyIds and
 * inputParams (identify to object). The response map: responseCode ("200", or "404" when no
 * requested policy exists), message, sceneNumber, policyResults: per requested policy found
 * {policyId, policyNumber, ruleResults: [{ruleNumber, matchResults}] for every rule whose condition
 * holds, in entry order, defaultResults}.
 */
final class BrmRuleEngine {

    static final String POLICY_ENTITY = "brm_policy_edit";

    private static final Log LOG = LogFactory.getLog(BrmRuleEngine.class);

    private BrmRuleEngine() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> callRuleEngine(Map<String, Object> request) {
        String sceneNumber = request.get("sceneNumber") == null ? null : request.get("sceneNumber").toString();
        Object idsValue = request.get("executePolicyIds");
        Collection<Object> policyIds = idsValue instanceof Collection ? (Collection<Object>) idsValue : Collections.emptyList();
        Object inputValue = request.get("inputParams");
        Map<String, Object> inputParams = inputValue instanceof Map ? (Map<String, Object>) inputValue : Collections.emptyMap();

        List<Map<String, Object>> policyResults = new ArrayList<>();
        for (Object policyId : policyIds) {
            DynamicObject policy = policyId == null ? null : EntityStore.find(POLICY_ENTITY, policyId);
            if (policy == null) {
                continue;
            }
            String policyScene = policy.getString("scenenumber");
            if (sceneNumber != null && !policyScene.isEmpty() && !policyScene.equals(sceneNumber)) {
                continue;
            }
            policyResults.add(runPolicy(policy, inputParams));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        boolean found = !policyResults.isEmpty() || policyIds.isEmpty();
        response.put("responseCode", found ? "200" : "404");
        response.put("message", found ? "" : "no policy " + policyIds + " for scene " + sceneNumber);
        response.put("sceneNumber", sceneNumber);
        response.put("policyResults", policyResults);
        LOG.info("rule engine scene {} policies {} -> {}", sceneNumber, policyIds, JSON.toJSONString(policyResults));
        return response;
    }

    private static Map<String, Object> runPolicy(DynamicObject policy, Map<String, Object> inputParams) {
        List<Map<String, Object>> ruleResults = new ArrayList<>();
        for (DynamicObject rule : policy.getDynamicObjectCollection("entryrulelist")) {
            ConditionExpression condition = ConditionExpression.parse(rule.getString("filtercondition"));
            if (condition.test(param -> inputValue(inputParams, param))) {
                Map<String, Object> ruleResult = new LinkedHashMap<>();
                ruleResult.put("ruleNumber", rule.getString("number"));
                ruleResult.put("matchResults", results(rule.getString("filterresult")));
                ruleResults.add(ruleResult);
            }
        }
        Map<String, Object> policyResult = new LinkedHashMap<>();
        policyResult.put("policyId", policy.getLong("id"));
        policyResult.put("policyNumber", policy.getString("number"));
        policyResult.put("ruleResults", ruleResults);
        policyResult.put("defaultResults", results(policy.getString("results")));
        return policyResult;
    }

    private static Object inputValue(Map<String, Object> inputParams, String param) {
        if (param == null) {
            return null;
        }
        String[] parts = param.split("\\.", 3);
        Object root = inputParams.get(parts[0]);
        if (parts.length < 3) {
            return parts.length == 2 && root instanceof DynamicObject ? ((DynamicObject) root).get(parts[1]) : root;
        }
        if (root instanceof DynamicObject) {
            return ((DynamicObject) root).get(parts[2]);
        }
        if (root instanceof Map) {
            return ((Map<?, ?>) root).get(parts[2]);
        }
        return null;
    }

    private static Map<String, Object> results(String text) {
        Map<String, Object> results = new LinkedHashMap<>();
        if (text == null || text.trim().isEmpty()) {
            return results;
        }
        JSONArray items = JSON.parseObject(text).getJSONArray("resultList");
        if (items == null) {
            return results;
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            String param = item.getString("param");
            if (param == null) {
                continue;
            }
            String[] parts = param.split("\\.");
            String key = parts[parts.length - 1];
            String value = item.getString("value");
            if ("dynamicObject".equals(item.getString("paramType"))) {
                String entity = parts.length >= 3 ? parts[1] : key;
                List<DynamicObject> refs = new ArrayList<>();
                if (value != null) {
                    for (String id : value.split(",")) {
                        if (!id.trim().isEmpty()) {
                            DynamicObject ref = new DynamicObject(MetadataServiceHelper.getDataEntityType(entity));
                            ref.set("id", Long.parseLong(id.trim()));
                            refs.add(ref);
                        }
                    }
                }
                if (refs.size() == 1) {
                    results.put(key, refs.get(0));
                } else if (!refs.isEmpty()) {
                    results.put(key, refs.toArray(new DynamicObject[0]));
                }
            } else {
                results.put(key, value);
            }
        }
        return results;
    }
}
