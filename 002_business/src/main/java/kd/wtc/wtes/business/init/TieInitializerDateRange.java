/*
 * Loads every date-range record and maps each base-data id to its conditions string. The map is an
 * instance field, so it is returned under "DATE_RANGE" and is also readable through
 * getConditionByBaseDateId afterwards.
 */
package kd.wtc.wtes.business.init;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitException;
import kd.wtc.wtes.business.core.init.TieParamInitializer;

public class TieInitializerDateRange implements TieParamInitializer {

    /**
     * The two service helpers are static and shared by all instances. Only the date-range helper
     * is used in this class.
     */
    private static final HRBaseServiceHelper WTBD_DATERANGE_SERVICE = new HRBaseServiceHelper("wtbd_daterange");
    private static final HRBaseServiceHelper WTBD_DATETYPEPER_SERVICE = new HRBaseServiceHelper("wtbd_datetypeper");
    
    /**
     * The map lives on the instance and is never cleared. Entries from an earlier init call remain
     * unless a later load overwrites the same key.
     */
    private Map<Long, String> contidionMap = new HashMap<>(16);

    @Override
    public InitParamResult init(InitParamRequest initRequest) throws TieParamInitException {
        // An empty filter array applies no condition, so every date-range record is loaded.
        DynamicObject[] dynamicObjects = WTBD_DATERANGE_SERVICE.loadDynamicObjectArray(new QFilter[0]);
        mappingBaseDateIdToConditions(dynamicObjects);
        // The returned map is the same object the getter reads.
        return InitParamResult.success(contidionMap);
    }

    private void mappingBaseDateIdToConditions(DynamicObject[] dynamicObjects) {
        Arrays.stream(dynamicObjects).forEach(dynamicObject -> {
            // When two records share a basedataid, the later one in the loaded array replaces the
            // earlier conditions.
            String oldValue = contidionMap.put(dynamicObject.getLong("basedataid"), dynamicObject.getString("conditions"));
        });
    }

    public String getConditionByBaseDateId(Long baseDateId) {
        // Returns null before init has run or for an id that was not loaded.
        return contidionMap.get(baseDateId);
    }

    @Override
    public String category() {
        return "DATE_RANGE";
    }
}
