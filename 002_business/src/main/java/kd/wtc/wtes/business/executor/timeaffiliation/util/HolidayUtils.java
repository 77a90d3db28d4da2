/*
 * Loads the holiday records whose status is "C" and turns each into a Holiday model, keyed by the
 * record's id. It makes three passes. The first collects the date type ids that the holidays
 * reference. The second loads only the enabled date types among those ids into DateType objects.
 * The third builds each Holiday and attaches the resolved date type. It then copies either fixed
 * start and end times or per-date periods, depending on the holiday type code.
 */
package kd.wtc.wtes.business.executor.timeaffiliation.util;

import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.executor.timeaffiliation.model.Holiday;
import kd.wtc.wtes.business.executor.timeaffiliation.model.SecondPeriod;

public class HolidayUtils {

    private static final Log logger = LogFactory.getLog(HolidayUtils.class);
    /**
     * Queries both tables on every call and returns a new HashMap. The map is empty when no
     * holiday matches the status filter.
     */
    public static Map<Long, Holiday> getAllHoliday(){
        QFilter qFilter = new QFilter("status", "=", "C");
        HRBaseServiceHelper holidayServiceHelper = new HRBaseServiceHelper("wtbd_holiday");
        DynamicObject[] holidayDyns = holidayServiceHelper.loadDynamicObjectArray(new QFilter[]{qFilter});
        // A set, so a date type shared by several holidays is queried only once.
        Set<Long> dateTypeIdSet = new HashSet<>(16);
        for (DynamicObject dyn : holidayDyns) {
            DynamicObject dateTypeDyn = dyn.getDynamicObject("datetype");
            if (null != dateTypeDyn) {
                long id = dateTypeDyn.getLong("id");
                dateTypeIdSet.add(id);
            }
        }
        //按假期引用的日期类型id，查询已启用的日期类型
        HashMap<Long, DateType> dateTypeMap = new HashMap<>(dateTypeIdSet.size());
        QFilter idFilter = new QFilter("id", "in", dateTypeIdSet);
        QFilter enabledFilter = new QFilter("enable", "=", "1");
        HRBaseServiceHelper dateTypeServiceHelper = new HRBaseServiceHelper("wtbd_datetype");
        DynamicObject[] dateTypeDyns = dateTypeServiceHelper.loadDynamicObjectArray(new QFilter[]{idFilter, enabledFilter});
        for (DynamicObject dyn : dateTypeDyns) {
            long id = dyn.getLong("id");
            String number = dyn.getString("number");
            // The DateAttribute comes from the number of the date type's referenced date property,
            // not from the date type itself.
            DateAttribute dateAttribute = DateAttribute
                    .from(dyn.getDynamicObject("dateproperty").getString("number"));
            DateType date = DateType.of(id, number, dateAttribute);
            dateTypeMap.put(id, date);
        }
        //组装
        Map<Long, Holiday> result = new HashMap<>(holidayDyns.length);
        for (DynamicObject dyn:holidayDyns){
            long id = dyn.getLong("id");
            String number = dyn.getString("number");
            Holiday.Builder builder = Holiday.of(id, number);
            //假期日期类型
            DynamicObject dateTypeDyn = dyn.getDynamicObject("datetype");
            // This is null when the holiday has no date type or the referenced date type was
            // filtered out as not enabled, and the builder then receives null.
            DateType dateType = null == dateTypeDyn ? null : dateTypeMap.get(dateTypeDyn.getLong("id"));
            builder.dateType(dateType);
            //假期类型
            String holidayType = dyn.getString("holidaytype");
            builder.holidayType(holidayType);

            //固定假期
            if ("A".equals(holidayType)){
                String fixedType = dyn.getString("fixedtype");
                builder.fixedType(fixedType);
                // With fixedType "A" the builder receives starttime and endtime. With "B" it
                // receives the dystarttime and dyendtime pair instead. Any other fixedType leaves
                // all four unset.
                if ("A".equals(fixedType)){
                    int startTime = dyn.getInt("starttime");
                    int endTime = dyn.getInt("endtime");
                    builder.startTime(startTime);
                    builder.endTime(endTime);
                }else if ("B".equals(fixedType)){
                    int dyStartTime = dyn.getInt("dystarttime");
                    int dyEndTime = dyn.getInt("dyendtime");
                    builder.dyStartTime(dyStartTime);
                    builder.dyEndTime(dyEndTime);
                }
            }else if ("B".equals(holidayType)){
                //非固定假期
                DynamicObjectCollection entities = dyn.getDynamicObjectCollection("unfixentry");
                // Entries are keyed by calendar day, so two rows on the same ufstartdate collide.
                // The row read later replaces the earlier one after the warning is logged. For
                // example, rows (3600, 7200) then (0, 1800) on the same day leave only (0, 1800).
                Map<LocalDate, SecondPeriod> unFixEntry = new HashMap<>(16);
                for (DynamicObject entity : entities){
                    Date date = entity.getDate("ufstartdate");
                    int ufStartTime = entity.getInt("ufstarttime");
                    int ufEndTime = entity.getInt("ufendtime");
                    // Only the date part of ufstartdate is kept, so rows with different times on
                    // the same day map to one key.
                    LocalDate localDate = WTCDateUtils.toLocalDate(date);
                    SecondPeriod secondPeriod = unFixEntry.get(localDate);
                    if (secondPeriod != null) {
                        logger.warn("非固定假期[id={}，number={}]中，对于[开始时间={}]这天定义了多个时段。此处进行覆盖处理，只取定义顺序中的最后一个时段。", id, number, localDate);
                    }
                    unFixEntry.put(localDate,new SecondPeriod(ufStartTime, ufEndTime));
                }
                builder.unFixEntry(unFixEntry);
            }
            Holiday holiday = builder.build();
            result.put(id,holiday);
        }
        return result;
    }


}
