// Stand-in for the base module's date range service: date-range conditions of base data and their check.
package kd.wtc.wtbs.business.daterange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.personfilter.utils.ConditionExpression;

/**
 * Date-range conditions are rows of "wtbd_daterange" (the rows the engine's own date range
 * service reads): metanumber (the entity of the base data), basedataid (its id), conditions (a
 * condition text as {@link ConditionExpression} reads it).
 */
public class DateRangeServiceImpl {

    private static final String DATE_RANGE_ENTITY = "wtbd_daterange";

    /**
     * Base data id to its condition text, for the ids of the entity that have one.
     */
    public Map<Long, String> queryDateRangeCondition(String metaNumber, Set<Long> pkIds) {
        Map<Long, String> result = new HashMap<>(16);
        if (pkIds == null || pkIds.isEmpty()) {
            return result;
        }
        QFilter filter = new QFilter("metanumber", "=", metaNumber).and(new QFilter("basedataid", "in", pkIds));
        for (DynamicObject row : EntityStore.query(DATE_RANGE_ENTITY, filter)) {
            result.put(row.getLong("basedataid"), row.getString("conditions"));
        }
        return result;
    }

    /**
     * Whether a day of the date type and date attribute (code) meets the condition; a blank
     * condition holds for every day. A condition param is read by its last part (after dropping a
     * trailing ".id"): "datetype" is the date type id, "dateattribute" the attribute code.
     * Conditions on time sections of the day ("datetypepattern") do not restrict whole days.
     */
    public boolean isSatisfyDateRange(long dateTypeId, String dateAttributeCode, String conditionJson) {
        if (conditionJson == null || conditionJson.trim().isEmpty()) {
            return true;
        }
        ConditionExpression expression = ConditionExpression.parse(conditionJson);
        return expression.test(param -> {
            String name = param == null ? "" : param;
            if (name.endsWith(".id")) {
                name = name.substring(0, name.length() - 3);
            }
            name = name.substring(name.lastIndexOf('.') + 1);
            switch (name) {
                case "datetype":
                    return String.valueOf(dateTypeId);
                case "dateattribute":
                    return dateAttributeCode;
                default:
                    return null;
            }
        }, condition -> "datetypepattern".equals(lastPart(condition.getParam())));
    }

    private static String lastPart(String param) {
        return param == null ? "" : param.substring(param.lastIndexOf('.') + 1);
    }
}
