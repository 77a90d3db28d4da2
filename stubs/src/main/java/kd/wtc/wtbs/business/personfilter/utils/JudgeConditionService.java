// Stand-in for the base module's person-filter condition judge.
package kd.wtc.wtbs.business.personfilter.utils;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Judges data rows (id to a map of field values) against a condition text in the format that
 * {@link ConditionExpression} reads. A condition's param names a key of the row map; when the map
 * has no such key, the part after the last dot is tried ("bucket.attmethod" reads "attmethod").
 */
public final class JudgeConditionService {

    private JudgeConditionService() {
    }

    public static JudgeResult judge(Map<Long, Map<String, Object>> dataMap, String conditions) {
        ConditionExpression expression = ConditionExpression.parse(conditions);
        Set<Long> matchedIds = new LinkedHashSet<>();
        Set<Long> unmatchedIds = new LinkedHashSet<>();
        for (Map.Entry<Long, Map<String, Object>> entry : dataMap.entrySet()) {
            Map<String, Object> row = entry.getValue();
            boolean match = expression.test(param -> valueOf(row, param));
            if (match) {
                matchedIds.add(entry.getKey());
            } else {
                unmatchedIds.add(entry.getKey());
            }
        }
        return new JudgeResult(!dataMap.isEmpty() && unmatchedIds.isEmpty(), matchedIds, unmatchedIds);
    }

    private static Object valueOf(Map<String, Object> row, String param) {
        if (param == null || row == null) {
            return null;
        }
        if (row.containsKey(param)) {
            return row.get(param);
        }
        int dot = param.lastIndexOf('.');
        return dot >= 0 ? row.get(param.substring(dot + 1)) : null;
    }
}
