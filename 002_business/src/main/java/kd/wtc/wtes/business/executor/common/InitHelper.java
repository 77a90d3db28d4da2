/*
 * Static helpers for attendance data: loading time-sequence history records for file entry ids
 * over a date range, loading stored condition strings grouped by base data id, and building
 * attendance item instances from a seconds count and the shift of a date.
 */
package kd.wtc.wtes.business.executor.common;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.Entity;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.util.TimeSeqEntityGenerateUtils;
import kd.wtc.wtes.common.util.CollectionUtils;

public class InitHelper {
    /**
     * Shared service for the date-range entity, used here only by createConditionMap.
     */
    private static final HRBaseServiceHelper helper = new HRBaseServiceHelper("wtbd_daterange");


    public static DynamicObject[] getHisDyArr(String entityNumber, Set<Long> fileEntryIds, LocalDate startDate, LocalDate endDate) {
        // Zero ids are dropped. If none remain, an empty array is returned without a query.
        Set<Long> newSet = fileEntryIds.stream().filter(key -> key != 0).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(newSet)) {
            return new DynamicObject[0];
        }
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(entityNumber);
        QFilter[] qFilters = TimeSeqEntityGenerateUtils.getQueryCondition(newSet, startDate, endDate);
        return serviceHelper.loadDynamicObjectArray(qFilters);
    }

    public static Map<Long, List<Entity>> createConditionMap(String entityNumber, Collection<Long> collection) {

        // Loads only the base data id and condition string for rows with the given metadata number
        // whose base data id is in the collection.
        DynamicObject[] conditions = helper.query("basedataid,conditions", new QFilter[]{
                new QFilter("metanumber", "=", entityNumber),
                new QFilter("basedataid", "in", collection)
        });
        // Grouping by id gives each base data id the list of all its condition entries.
        return Arrays.stream(conditions).map(dy -> new Entity(dy.getLong("basedataid"), dy.getString("conditions"))).collect(Collectors.groupingBy(Entity::getId));
    }


    public static AttItemInstance createAttItem(Long bid, LocalDate chainDate, int second, ShiftTableSingle shiftTableSingle, AttItemSpecData attItemSpecData) {
        ShiftSpec shiftSpec = shiftTableSingle.getShiftSpec(chainDate);
        // Days come from the absolute seconds, while value and seconds keep their sign. So -3600
        // stores value -3600 and seconds -3600, but a positive day count.
        BigDecimal day = shiftSpec.secondsToDays(Math.abs(second));
        AttItemSpec attItem = attItemSpecData.getByBidAndDate(bid, chainDate);
        return new AttItemInstance(attItem, BigDecimal.valueOf(second), day, second);
    }

    /**
     * Same as the overload above, except the item spec is passed in rather than looked up by bid
     * and date.
     */
    public static AttItemInstance createAttItem(LocalDate chainDate, int second, ShiftTableSingle shiftTableSingle, AttItemSpec attItemSpec) {
        ShiftSpec shiftSpec = shiftTableSingle.getShiftSpec(chainDate);
        BigDecimal day = shiftSpec.secondsToDays(Math.abs(second));
        return new AttItemInstance(attItemSpec, BigDecimal.valueOf(second), day, second);
    }

    public static TimeSeqInfoImpl getTimeSeqEntity(DynamicObject dynamicObject) {
        return TimeSeqEntityGenerateUtils.getTimeSeqEntity(dynamicObject);
    }

}
