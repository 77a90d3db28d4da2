// Stand-in for the base module's roster service: the rostered shifts of attendance persons from the store.
package kd.wtc.wtbs.business.web;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtbs.common.model.evaluation.DutyShift;

/**
 * Rosters are rows of "wts_roster", one per person, date and shift: id, attperson (attendance person
 * id or reference), rosterdate, shift (the shift, id or reference), rostertype ("1" the day's first
 * shift, the default; "2" a second one), datetype (the date type, id or reference to
 * "wtbd_datetype"), dateattribute (optional attribute code "1" workday, "2" rest day, "3" holiday;
 * by default the date type's "dateproperty.number"), origindatetype and origindateattribute (the
 * day's date type before a rest-day swap, optional), holiday (the holiday, id or reference; none
 * is "0").
 */
public final class WTCRosterService {

    public static final String ROSTER_ENTITY = "wts_roster";

    private static final String DATE_TYPE_ENTITY = "wtbd_datetype";

    private WTCRosterService() {
    }

    /**
     * Copies of the roster rows of the persons dated within [startDate, endDate], by person and date.
     */
    public static DynamicObject[] getPersonRosterDy(List<Long> attPersonIds, Date startDate, Date endDate) {
        List<DynamicObject> rows = StoreRows.query(ROSTER_ENTITY, "attperson", attPersonIds, "rosterdate",
                "rosterdate", startDate, endDate);
        rows.sort(Comparator.comparingLong((DynamicObject row) -> row.getLong("attperson"))
                .thenComparing(row -> row.getDate("rosterdate"), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(WTCRosterService::rosterType));
        return rows.toArray(new DynamicObject[0]);
    }

    /**
     * Person id to the duty shifts of the given roster rows that belong to the persons and the
     * date range, in row order.
     */
    public static Map<Long, List<DutyShift>> getShiftDutyMap(List<Long> attPersonIds, Date startDate, Date endDate,
                                                            DynamicObject[] rosterRows) {
        Set<Long> persons = StoreRows.toIds(attPersonIds);
        Map<Long, DateType> dateTypes = new HashMap<>(16);
        Map<Long, List<DutyShift>> result = new HashMap<>(16);
        for (DynamicObject row : rosterRows) {
            long attPersonId = row.getLong("attperson");
            if (!persons.contains(attPersonId) || !StoreRows.overlaps(row, "rosterdate", "rosterdate", startDate, endDate)) {
                continue;
            }
            DutyShift dutyShift = new DutyShift();
            dutyShift.setAttPersonId(attPersonId);
            dutyShift.setRosterDate(row.getDate("rosterdate"));
            dutyShift.setShiftId(row.getLong("shift"));
            dutyShift.setRosterType(rosterType(row));
            long holidayId = row.getLong("holiday");
            dutyShift.setHoliday(holidayId == 0L ? "0" : String.valueOf(holidayId));
            DateType dateType = dateType(row, "datetype", dateTypes);
            dutyShift.setDateTypeModel(dateType);
            dutyShift.setDateAttribute(attribute(row, "dateattribute", dateType));
            DateType originDateType = dateType(row, "origindatetype", dateTypes);
            dutyShift.setOriginDateTypeModel(originDateType);
            dutyShift.setOrginDateAttribute(attribute(row, "origindateattribute", originDateType));
            result.computeIfAbsent(attPersonId, key -> new ArrayList<>()).add(dutyShift);
        }
        return result;
    }

    private static String rosterType(DynamicObject row) {
        String type = row.getString("rostertype");
        return type.isEmpty() ? "1" : type;
    }

    private static DateAttribute attribute(DynamicObject row, String field, DateType dateType) {
        DateAttribute attribute = DateAttribute.from(row.getString(field));
        return attribute != null || dateType == null ? attribute : dateType.getDateAttribute();
    }

    /**
     * The date type a row refers to, read from "wtbd_datetype" (or from the reference itself when
     * that row is missing); null when the row has none.
     */
    private static DateType dateType(DynamicObject row, String field, Map<Long, DateType> cache) {
        long id = row.getLong(field);
        if (id == 0L) {
            return null;
        }
        return cache.computeIfAbsent(id, key -> {
            DynamicObject stored = EntityStore.find(DATE_TYPE_ENTITY, key);
            DynamicObject source = stored != null ? stored : row.getDynamicObject(field);
            String number = source == null ? null : source.getString("number");
            DateAttribute attribute = source == null ? null : DateAttribute.from(source.getString("dateproperty.number"));
            return DateType.of(key, number, attribute);
        });
    }
}
