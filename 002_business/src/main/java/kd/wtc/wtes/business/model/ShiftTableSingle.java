/*
 * Keeps one person's rosters keyed by date and answers lookups for single dates. getShiftSpec,
 * getDateType and getDateAttribute all go through getRoster, so each returns null for an
 * unscheduled date instead of throwing. Instances come only from with(). The Builder writes into
 * one fresh table, and build clears its reference, so setters called after build hit a null.
 */
package kd.wtc.wtes.business.model;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.common.DateType;

/**
 * 单人排班表：一个考勤人员每个排班日期的排班。
 */
public class ShiftTableSingle implements Serializable {

    private static final long serialVersionUID = -4785219655017016203L;

    private long attPersonId;

    /**
     * 排班日期 -> 排班
     */
    private Map<LocalDate, Roster> rosterSpecMap;

    private ShiftTableSingle() {
    }

    public static Builder with() {
        return new Builder(new ShiftTableSingle());
    }

    /**
     * Returns the held map itself, which is null if the builder never set it.
     */
    public Map<LocalDate, Roster> getRosterSpecMap() {
        return rosterSpecMap;
    }

    /**
     * 某日的排班；该日未排班时为null
     */
    public Roster getRoster(LocalDate date) {
        // Guards both an unset map and a null key; the null-key check matters because a TreeMap
        // with natural ordering throws on get(null).
        if (rosterSpecMap == null || date == null) {
            return null;
        }
        return rosterSpecMap.get(date);
    }

    /**
     * 某日排班在该日有效的班次；该日未排班或班次无有效版本时为null
     */
    public ShiftSpec getShiftSpec(LocalDate date) {
        Roster roster = getRoster(date);
        // Delegates to the roster, so a scheduled date whose roster has no shift spec still
        // returns null.
        return roster == null ? null : roster.getShiftSpec();
    }

    /**
     * 某日排班的日期类型；该日未排班时为null
     */
    public DateType getDateType(LocalDate date) {
        Roster roster = getRoster(date);
        return roster == null ? null : roster.getDateType();
    }

    /**
     * 某日排班的日期属性；该日未排班时为null
     */
    public DateAttribute getDateAttribute(LocalDate date) {
        Roster roster = getRoster(date);
        return roster == null ? null : roster.getDateAttribute();
    }

    @Override
    public String toString() {
        // Copies into a TreeMap only for printing, so entries appear in date order while the held
        // map is left untouched.
        return "ShiftTableSingle{" + "attPersonId=" + attPersonId + ", rosterSpecMap="
                + (rosterSpecMap == null ? null : new TreeMap<>(rosterSpecMap)) + '}';
    }

    /**
     * Setters write into the held table; build hands it out and drops the reference.
     */
    public static class Builder {

        private ShiftTableSingle shiftTableSingle;

        private Builder(ShiftTableSingle shiftTableSingle) {
            this.shiftTableSingle = shiftTableSingle;
        }

        public Builder attPersonId(long attPersonId) {
            shiftTableSingle.attPersonId = attPersonId;
            return this;
        }

        /**
         * The map is held as given, not copied.
         */
        public Builder rosterSpecMap(Map<LocalDate, Roster> rosterSpecMap) {
            // The builder does not copy the map, so later changes to it by the caller show through
            // getRoster.
            shiftTableSingle.rosterSpecMap = rosterSpecMap;
            return this;
        }

        public ShiftTableSingle build() {
            ShiftTableSingle tmp = shiftTableSingle;
            // Any setter called on this builder afterwards throws NullPointerException, and a
            // second build returns null.
            shiftTableSingle = null;
            return tmp;
        }
    }
}
