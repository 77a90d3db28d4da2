/*
 * Reads the attendance status matching configurations whose versions apply within a date range.
 * Each one becomes an AttStatusConfigEntity holding its time-sequence data, its entry rows, its
 * boid and its number. The query condition is the shared time-sequence one, also used for punch
 * card tag configurations. Each entry row is reduced to three text values through
 * CardPointUtil.textOf.
 */
package kd.wtc.wtes.business.util;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtes.business.model.rlra.AttStatusConfigEntity;

/**
 * 考勤状态匹配表（wtbd_attstsmap）帮助类。
 * 表的每个分录行给出：打卡点标签 pctagid、单据标签 billtag（出差、休假、加班的标签编码）与所得考勤状态 attstsid；
 * 多选的值以逗号分隔；打卡点标签为空表示不限，单据标签为空表示只匹配无单据的时段。
 */
public final class AttStatusUtil {

    private static final Log LOGGER = LogFactory.getLog(AttStatusUtil.class);

    private static final String WTBD_ATTSTSMAP = "wtbd_attstsmap";

    private AttStatusUtil() {
    }

    public static List<AttStatusConfigEntity> listValidVersionAttStatusInRangeDate(LocalDate fromDate, LocalDate toDate) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(WTBD_ATTSTSMAP);
        DynamicObject[] rows = serviceHelper.loadDynamicObjectArray(TimeSeqEntityGenerateUtils.getQueryCondition(fromDate, toDate));
        // When no versions match, the result is an immutable empty list, so callers must not add
        // to it.
        if (rows == null || rows.length == 0) {
            return Collections.emptyList();
        }
        List<AttStatusConfigEntity> result = new ArrayList<>(rows.length);
        for (DynamicObject row : rows) {
            result.add(AttStatusConfigEntity.withTimeSeq(TimeSeqEntityGenerateUtils.getTimeSeqEntity(row))
                    .entryList(getEntryList(row))
                    .id(row.getLong("boid"))
                    .number(row.getString("number"))
                    .build());
        }
        LOGGER.info("listValidVersionAttStatusInRangeDate from={} to={} size={}", fromDate, toDate, result.size());
        return result;
    }

    private static List<AttStatusConfigEntity.AttStatusEntry> getEntryList(DynamicObject row) {
        // A row without an entry collection yields an immutable empty list. Otherwise a new list
        // is built, skipping null entry rows.
        DynamicObjectCollection entries = row.getDynamicObjectCollection("entryentity");
        if (entries == null) {
            return Collections.emptyList();
        }
        List<AttStatusConfigEntity.AttStatusEntry> entryList = new ArrayList<>(entries.size());
        for (DynamicObject entry : entries) {
            if (entry == null) {
                continue;
            }
            // textOf gives the code for base data, comma-joined codes for multi-select fields and
            // trimmed text for anything else, so an unset tag reaches the entry as an empty
            // string.
            entryList.add(new AttStatusConfigEntity.AttStatusEntry(CardPointUtil.textOf(entry, "pctagid"),
                    CardPointUtil.textOf(entry, "billtag"), CardPointUtil.textOf(entry, "attstsid")));
        }
        return entryList;
    }
}
