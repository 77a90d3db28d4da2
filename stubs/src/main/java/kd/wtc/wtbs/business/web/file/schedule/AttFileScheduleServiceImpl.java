// Stand-in for the base module's attendance file schedule service: dated settings of attendance files from the store.
package kd.wtc.wtbs.business.web.file.schedule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.wtc.wtbs.business.web.StoreRows;
import kd.wtc.wtbs.common.enums.AttFilePlanEnum;
import kd.wtc.wtbs.common.enums.AttFileScheduleEnum;

/**
 * Schedule rows are rows of "wtp_attfileschedule": id, attfileboid (the file BO), kind (a schedule
 * key: "card", "mode", "period", "tz", or a plan sign: "vp", "idp", "exs", "att"), and by kind:
 * <ul>
 * <li>card, mode, period, tz: bsed, bsled and the value field named like the kind: card (the card
 * text), mode (an attendance mode code), period (reference), tz (reference with id and timedif);</li>
 * <li>plan kinds: startdate, enddate and the plan reference named by the plan kind
 * ({@link AttFilePlanEnum#getEntityId()}: vacationplan, incdecplan, exscheme, attendplan).</li>
 * </ul>
 * A row with enable "0" is switched off.
 */
public final class AttFileScheduleServiceImpl {

    public static final String SCHEDULE_ENTITY = "wtp_attfileschedule";

    private static final AttFileScheduleServiceImpl INSTANCE = new AttFileScheduleServiceImpl();

    private AttFileScheduleServiceImpl() {
    }

    public static AttFileScheduleServiceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * For each kind asked for (every one gets an entry), file BO id to its rows of that kind,
     * switched-off rows included, ordered by their start.
     */
    public Map<String, Map<Long, List<DynamicObject>>> queryAttFileSchedule(List<String> kinds, List<Long> attFileBoIds) {
        Map<String, Map<Long, List<DynamicObject>>> result = new LinkedHashMap<>();
        for (String kind : kinds) {
            result.put(kind, query(kind, attFileBoIds, false));
        }
        return result;
    }

    /**
     * File BO id to its rows of the kind; with enabledOnly, switched-off rows are left out.
     */
    public Map<Long, List<DynamicObject>> queryAttFileSchedule(List<Long> attFileBoIds, AttFileScheduleEnum kind, boolean enabledOnly) {
        return query(kind.getKey(), attFileBoIds, enabledOnly);
    }

    private Map<Long, List<DynamicObject>> query(String kind, Collection<Long> attFileBoIds, boolean enabledOnly) {
        Set<Long> boIds = StoreRows.toIds(attFileBoIds);
        Map<Long, List<DynamicObject>> result = new HashMap<>(16);
        for (DynamicObject row : EntityStore.rows(SCHEDULE_ENTITY)) {
            long boId = row.getLong("attfileboid");
            if (!boIds.contains(boId) || !kind.equals(row.getString("kind"))) {
                continue;
            }
            if (enabledOnly && "0".equals(row.getString("enable"))) {
                continue;
            }
            result.computeIfAbsent(boId, key -> new ArrayList<>()).add(row.copy());
        }
        String startField = isPlanKind(kind) ? "startdate" : "bsed";
        Comparator<DynamicObject> byStart = Comparator.comparing(row -> row.getDate(startField),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        result.values().forEach(rows -> rows.sort(byStart));
        return result;
    }

    private static boolean isPlanKind(String kind) {
        for (AttFilePlanEnum plan : AttFilePlanEnum.values()) {
            if (plan.getSign().equals(kind)) {
                return true;
            }
        }
        return false;
    }
}
