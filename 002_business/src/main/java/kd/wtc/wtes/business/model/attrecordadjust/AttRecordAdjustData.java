/*
 * Indexes hour-adjustment settings by file bid and calculate date once, in of, and then answers
 * lookups for one file on one day. Each lookup walks that day's list in insertion order and keeps
 * the settings whose reset match equals the flag it is given. Because of that, the two public
 * getters together return each stored setting for the day exactly once. Only the private helper
 * reads the index, and nothing changes the index after construction.
 */
package kd.wtc.wtes.business.model.attrecordadjust;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 工时调整数据：按考勤档案bid与计算日期存放的调整设置。
 * 复写（reset）的设置与其余设置（trim 变化量、move 移动）分开取用。
 */
public class AttRecordAdjustData {

    /**
     * 复写
     */
    private static final String TRIM_TYPE_RESET = "reset";

    /**
     * 考勤档案bid -> 计算日期 -> 调整设置（保持查询顺序）
     */
    private final Map<Long, Map<LocalDate, List<AttRecordAdjust>>> fileDateAdjustMap;

    /**
     * The constructor is private, so of is the only way to build an instance, and the map is
     * always the nested HashMap that of fills.
     */
    private AttRecordAdjustData(Map<Long, Map<LocalDate, List<AttRecordAdjust>>> fileDateAdjustMap) {
        this.fileDateAdjustMap = fileDateAdjustMap;
    }

    /**
     * Null entries and entries without a calculate date are left out.
     */
    public static AttRecordAdjustData of(List<AttRecordAdjust> attRecordAdjustList) {
        Map<Long, Map<LocalDate, List<AttRecordAdjust>>> map = new HashMap<>(16);
        if (attRecordAdjustList != null) {
            for (AttRecordAdjust attRecordAdjust : attRecordAdjustList) {
                if (attRecordAdjust == null || attRecordAdjust.getCalculateDate() == null) {
                    continue;
                }
                // Settings that share a file bid and a date gather in one list in input order. For
                // example, two settings for file 7 on one day give a single two-element list.
                map.computeIfAbsent(attRecordAdjust.getAttfileId(), k -> new HashMap<>(16))
                        .computeIfAbsent(attRecordAdjust.getCalculateDate(), k -> new ArrayList<>(4))
                        .add(attRecordAdjust);
            }
        }
        return new AttRecordAdjustData(map);
    }

    /**
     * 某档案某日的复写设置
     */
    public List<AttRecordAdjust> getResetRecords(long attFileBid, LocalDate date) {
        return getRecords(attFileBid, date, true);
    }

    /**
     * 某档案某日除复写以外的设置
     */
    public List<AttRecordAdjust> getBesideResetRecords(long attFileBid, LocalDate date) {
        return getRecords(attFileBid, date, false);
    }

    /**
     * 某档案某日的设置中，是否复写与reset相符的那些，保持查询顺序；没有时为空列表
     */
    private List<AttRecordAdjust> getRecords(long attFileBid, LocalDate date, boolean reset) {
        List<AttRecordAdjust> result = new ArrayList<>(4);
        // A missing file or a missing date falls through to empty defaults. The loop then runs
        // zero times and an empty ArrayList comes back, which the caller can add to.
        for (AttRecordAdjust attRecordAdjust : fileDateAdjustMap.getOrDefault(attFileBid, Collections.emptyMap())
                .getOrDefault(date, Collections.emptyList())) {
            // Objects.equals keeps a null trim type from throwing. Such a setting counts as not
            // reset and lands in the other list.
            if (reset == Objects.equals(TRIM_TYPE_RESET, attRecordAdjust.getTrimType())) {
                result.add(attRecordAdjust);
            }
        }
        return result;
    }
}
