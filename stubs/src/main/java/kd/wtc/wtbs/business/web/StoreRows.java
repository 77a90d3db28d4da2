// Stand-in helper of the base module's web services: reads versioned rows of the store.
package kd.wtc.wtbs.business.web;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * Versioned (history) rows carry id (version id), boid (the business object), bsed and bsled (first
 * and last valid day, an empty bsled is open). A row with a datastatus other than "1" (effective)
 * or "2" (expired) is no valid version and is skipped; a row without datastatus counts as valid.
 */
public final class StoreRows {

    private StoreRows() {
    }

    /**
     * Copies of the valid rows of the entity whose field (an id or a reference) holds one of the
     * ids and whose validity (from/to fields) overlaps [start, end]; a null start or end is open.
     */
    public static List<DynamicObject> query(String entity, String idField, Collection<?> ids, String fromField,
                                            String toField, Date start, Date end) {
        Set<Long> wanted = toIds(ids);
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : EntityStore.rows(entity)) {
            if (idField != null && !wanted.contains(row.getLong(idField))) {
                continue;
            }
            if (!isValid(row) || !overlaps(row, fromField, toField, start, end)) {
                continue;
            }
            result.add(row.copy());
        }
        return result;
    }

    /**
     * Whether the row's from..to days overlap [start, end], by whole days.
     */
    public static boolean overlaps(DynamicObject row, String fromField, String toField, Date start, Date end) {
        LocalDate from = fromField == null ? null : WTCDateUtils.toLocalDate(row.getDate(fromField));
        LocalDate to = toField == null ? null : WTCDateUtils.toLocalDate(row.getDate(toField));
        LocalDate startDay = WTCDateUtils.toLocalDate(start);
        LocalDate endDay = WTCDateUtils.toLocalDate(end);
        if (from != null && endDay != null && from.isAfter(endDay)) {
            return false;
        }
        return to == null || startDay == null || !to.isBefore(startDay);
    }

    public static boolean isValid(DynamicObject row) {
        String dataStatus = row.getString("datastatus");
        return dataStatus.isEmpty() || "1".equals(dataStatus) || "2".equals(dataStatus);
    }

    /**
     * Sorts rows by the long fields given, in turn, then by bsed.
     */
    public static void sort(List<DynamicObject> rows, String... longFields) {
        Comparator<DynamicObject> comparator = null;
        for (String field : longFields) {
            Comparator<DynamicObject> one = Comparator.comparingLong(row -> row.getLong(field));
            comparator = comparator == null ? one : comparator.thenComparing(one);
        }
        Comparator<DynamicObject> byBsed = Comparator.comparing(row -> row.getDate("bsed"),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        rows.sort(comparator == null ? byBsed : comparator.thenComparing(byBsed));
    }

    public static Set<Long> toIds(Collection<?> ids) {
        Set<Long> set = new HashSet<>();
        if (ids == null) {
            return set;
        }
        for (Object id : ids) {
            if (id instanceof Number) {
                set.add(((Number) id).longValue());
            } else if (id instanceof DynamicObject) {
                set.add(((DynamicObject) id).getLong("id"));
            } else if (id != null && !id.toString().trim().isEmpty()) {
                set.add(Long.parseLong(id.toString().trim()));
            }
        }
        return set;
    }

    /**
     * A reference field's id, or null when the row has none.
     */
    public static Long refId(DynamicObject row, String field) {
        long id = row.getLong(field + ".id");
        return id == 0L ? null : id;
    }
}
