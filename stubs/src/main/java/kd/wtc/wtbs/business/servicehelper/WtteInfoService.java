// Stand-in for the attendance-calculation info service (service "IwtteInfoService" of app "wtte"), kept in the store.
package kd.wtc.wtbs.business.servicehelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.servicehelper.MetadataServiceHelper;

/**
 * One row of "wtte_wtteinfo" per attendance file BO: id, attfileboid, accountto (calculated up to
 * this date), lockto, allowreaccounttime (earliest recalculation date), frozenstartdate,
 * frozenenddate, frozenerid, frozentime. The attendance file service links these rows to the file
 * rows it returns (field "wtteinfo").
 */
final class WtteInfoService {

    static final String INFO_ENTITY = "wtte_wtteinfo";

    private WtteInfoService() {
    }

    /**
     * Attendance file BO id to the fields of its info row; BOs without a row are left out.
     */
    static Map<Long, Map<String, Object>> queryAllWtteInfoByFileBoId(Collection<?> attFileBoIds) {
        Map<Long, Map<String, Object>> result = new LinkedHashMap<>();
        if (attFileBoIds == null) {
            return result;
        }
        for (Object boId : attFileBoIds) {
            if (!(boId instanceof Number)) {
                continue;
            }
            DynamicObject row = findByFileBoId(((Number) boId).longValue());
            if (row != null) {
                result.put(((Number) boId).longValue(), new LinkedHashMap<>(row.getValues()));
            }
        }
        return result;
    }

    /**
     * Sets the accounted-to date of each file BO (a row is added for a BO without one).
     */
    static void updateAccounttoBatchByFileBoId(Collection<?> maps) {
        if (maps == null) {
            return;
        }
        List<DynamicObject> changed = new ArrayList<>();
        synchronized (EntityStore.rows(INFO_ENTITY)) {
            for (Object item : maps) {
                if (!(item instanceof Map)) {
                    continue;
                }
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) item).entrySet()) {
                    if (!(entry.getKey() instanceof Number)) {
                        continue;
                    }
                    long boId = ((Number) entry.getKey()).longValue();
                    DynamicObject stored = findByFileBoId(boId);
                    DynamicObject row = stored == null ? new DynamicObject(MetadataServiceHelper.getDataEntityType(INFO_ENTITY)) : stored.copy();
                    row.set("attfileboid", boId);
                    row.set("accountto", (Date) entry.getValue());
                    changed.add(row);
                }
            }
            EntityStore.saveAll(INFO_ENTITY, changed);
        }
    }

    static DynamicObject findByFileBoId(long attFileBoId) {
        for (DynamicObject row : EntityStore.rows(INFO_ENTITY)) {
            if (row.getLong("attfileboid") == attFileBoId) {
                return row;
            }
        }
        return null;
    }
}
