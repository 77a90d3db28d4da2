// Stand-in for the host HR platform's dynamic object utilities.
package kd.hr.hbp.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class HRDynamicObjectUtils {

    private HRDynamicObjectUtils() {
    }

    /**
     * Copies every property but the id from source to target; entry rows are copied, references
     * shared. The target keeps its own id, so it can be saved as a new row.
     */
    public static void copy(DynamicObject source, DynamicObject target) {
        List<Map.Entry<String, Object>> entries;
        synchronized (source.getValues()) {
            entries = new ArrayList<>(source.getValues().entrySet());
        }
        for (Map.Entry<String, Object> entry : entries) {
            if ("id".equals(entry.getKey())) {
                continue;
            }
            Object value = entry.getValue();
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = (DynamicObjectCollection) value;
                DynamicObjectCollection copies = new DynamicObjectCollection(rows.getDynamicObjectType());
                for (DynamicObject row : rows) {
                    DynamicObject copy = row.copy();
                    copy.set("id", null);
                    copies.add(copy);
                }
                value = copies;
            }
            target.set(entry.getKey(), value);
        }
    }
}
