// Stand-in for the host HR rule engine's response reader: turns the response map of a call into results.
package kd.hr.hbp.common.model.ruleengine;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.MetadataServiceHelper;

/**
 * Response map:
 * <pre>
 * { "responseCode": "200", "message": "...",
 *   "policyResults": [ { "ruleResults": [ { "matchResults": { tag: value, ... } }, ... ],
 *                        "defaultResults": { tag: value, ... } }, ... ] }
 * </pre>
 * A result value that is a DynamicObject, a DynamicObjectCollection or a DynamicObject[] is kept;
 * a map (a row with an "id") or a number (an id) becomes a reference to a row of the entity named
 * by the tag; a list or array of those becomes a DynamicObject[]. Other values are kept as given.
 */
public class RuleEngineResponseUtils {

    private RuleEngineResponseUtils() {
    }

    @SuppressWarnings("rawtypes")
    public static SceneResult transferToSceneResult(Map responseMap) {
        Object code = responseMap.get("responseCode");
        Object message = responseMap.get("message");
        List<PolicyResult> policyResults = new ArrayList<>();
        for (Object policy : list(responseMap.get("policyResults"))) {
            if (!(policy instanceof Map)) {
                continue;
            }
            Map policyMap = (Map) policy;
            List<RuleResult> ruleResults = new ArrayList<>();
            for (Object rule : list(policyMap.get("ruleResults"))) {
                if (rule instanceof Map) {
                    ruleResults.add(new RuleResult(results(((Map) rule).get("matchResults"))));
                }
            }
            policyResults.add(new PolicyResult(ruleResults, results(policyMap.get("defaultResults"))));
        }
        return new SceneResult(code == null ? null : code.toString(), message == null ? null : message.toString(),
                policyResults);
    }

    /** The results as text, arrays written out. */
    static String format(Map<String, Object> results) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : results.entrySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            Object v = e.getValue();
            sb.append(e.getKey()).append('=').append(v instanceof Object[] ? java.util.Arrays.toString((Object[]) v) : v);
        }
        return sb.append('}').toString();
    }

    private static List<Object> list(Object value) {
        List<Object> items = new ArrayList<>();
        if (value instanceof Collection) {
            items.addAll((Collection<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
        }
        return items;
    }

    @SuppressWarnings("rawtypes")
    private static Map<String, Object> results(Object value) {
        Map<String, Object> results = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                String tag = String.valueOf(e.getKey());
                results.put(tag, resultValue(tag, e.getValue()));
            }
        }
        return results;
    }

    private static Object resultValue(String tag, Object value) {
        if (value instanceof DynamicObject || value instanceof DynamicObjectCollection || value instanceof DynamicObject[]) {
            return value;
        }
        if (value instanceof Map || value instanceof Number) {
            return reference(tag, value);
        }
        if (value instanceof Collection || (value != null && value.getClass().isArray())) {
            List<DynamicObject> refs = new ArrayList<>();
            for (Object item : list(value)) {
                DynamicObject ref = item instanceof DynamicObject ? (DynamicObject) item : reference(tag, item);
                if (ref != null) {
                    refs.add(ref);
                }
            }
            return refs.toArray(new DynamicObject[0]);
        }
        return value;
    }

    @SuppressWarnings("rawtypes")
    private static DynamicObject reference(String tag, Object value) {
        DynamicObject ref = new DynamicObject(MetadataServiceHelper.getDataEntityType(tag));
        if (value instanceof Map) {
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                Object v = e.getValue();
                ref.set(String.valueOf(e.getKey()), v instanceof Integer ? Long.valueOf((Integer) v) : v);
            }
        } else if (value instanceof Number) {
            ref.set("id", ((Number) value).longValue());
        } else {
            return null;
        }
        return ref;
    }
}
