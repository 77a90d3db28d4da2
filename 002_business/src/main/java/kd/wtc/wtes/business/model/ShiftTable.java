package kd.wtc.wtes.business.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * 排班表：按考勤人员id存放的单人排班表。
 */
public class ShiftTable implements Serializable {

    private static final long serialVersionUID = 6301582763040185527L;

    /**
     * 考勤人员id -> 单人排班表
     */
    private final Map<Long, ShiftTableSingle> shiftTableMap;

    /**
     * The map is held as given; a null map gives an empty table.
     */
    public ShiftTable(Map<Long, ShiftTableSingle> shiftTableMap) {
        this.shiftTableMap = shiftTableMap == null ? Collections.emptyMap() : shiftTableMap;
    }

    /**
     * 某考勤人员的排班表；该人员无排班表时为null
     */
    public ShiftTableSingle getByAttPersonId(long attPersonId) {
        return shiftTableMap.get(attPersonId);
    }

    @Override
    public String toString() {
        return "ShiftTable{" + "shiftTableMap=" + shiftTableMap + '}';
    }
}
