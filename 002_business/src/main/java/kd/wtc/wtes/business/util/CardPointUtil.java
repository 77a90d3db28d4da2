/*
 * Reads punch card tag configurations whose versions apply within a date range. For each one it
 * builds a PunchCardTagEntity whose map goes from a relation-property-exception key to the tag
 * code. getRelationMap expands the comma lists in each entry row into all their combinations.
 * split turns a blank list into a single empty value meaning any, and textOf reduces each field to
 * text; AttStatusUtil also uses textOf.
 */
package kd.wtc.wtes.business.util;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtes.business.model.rlra.PunchCardTagEntity;
import kd.wtc.wtes.common.constants.CardPointConstants;

/**
 * 打卡点标签配置（wtbd_tbpcrelcnf）帮助类。
 * 配置的每个分录行给出：打卡点关系 tbpcrelid、班次时间属性 shifttbprop（多选时为 timebucketidstr）、
 * 异常分类 exceptiontype 与所得打卡点标签 pctagid；多选的值以逗号分隔，为空表示不限。
 */
public final class CardPointUtil {

    private static final Log LOGGER = LogFactory.getLog(CardPointUtil.class);

    private static final String ENTRY_ENTITY = "entryentity";

    private CardPointUtil() {
    }

    /**
     * 配置类数据在区间内有效的历史版本的查询条件：版本与区间有交集、为有效历史数据且非当前版本。
     */
    public static QFilter[] getQueryCondition(LocalDate fromDate, LocalDate toDate) {
        // Delegates to the shared time-sequence condition, the same one AttStatusUtil uses.
        return TimeSeqEntityGenerateUtils.getQueryCondition(fromDate, toDate);
    }

    public static List<PunchCardTagEntity> listValidHisVersionsCardPointInRangeDate(LocalDate fromDate, LocalDate toDate) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(CardPointConstants.PAGE_WTBD_CARDPOINTCONFIG);
        DynamicObject[] rows = serviceHelper.loadDynamicObjectArray(getQueryCondition(fromDate, toDate));
        // When no versions are in range, the result is an immutable empty list.
        if (rows == null || rows.length == 0) {
            return Collections.emptyList();
        }
        List<PunchCardTagEntity> result = new ArrayList<>(rows.length);
        for (DynamicObject row : rows) {
            result.add(PunchCardTagEntity.withTimeSeq(TimeSeqEntityGenerateUtils.getTimeSeqEntity(row))
                    .timeCardRelationMap(getRelationMap(row))
                    .id(row.getLong("boid"))
                    .number(row.getString(CardPointConstants.FIELD_NUMBER))
                    .build());
        }
        LOGGER.info("listValidHisVersionsCardPointInRangeDate from={} to={} size={}", fromDate, toDate, result.size());
        return result;
    }

    private static Map<String, String> getRelationMap(DynamicObject row) {
        // A new mutable map is returned even when the row has no entries.
        Map<String, String> relationMap = new HashMap<>(16);
        DynamicObjectCollection entries = row.getDynamicObjectCollection(ENTRY_ENTITY);
        if (entries == null) {
            return relationMap;
        }
        for (DynamicObject entry : entries) {
            if (entry == null) {
                continue;
            }
            String tag = textOf(entry, CardPointConstants.FIELD_CARD_POINT_MARK_ID);
            // Rows without a tag are skipped, since there is no tag to store for their keys.
            if (tag.isEmpty()) {
                continue;
            }
            String properties = textOf(entry, CardPointConstants.TIMEBUCKET_ID_STR);
            // The multi-select property text is preferred; the single property field is read only
            // when it is blank.
            if (properties.isEmpty()) {
                properties = textOf(entry, CardPointConstants.FIELD_TIME_PROPERTY_ID);
            }
            // One key per combination of the row's values; an earlier row keeps its key.
            for (String relation : split(textOf(entry, CardPointConstants.FIELD_CARD_POINT_RELATION))) {
                for (String property : split(properties)) {
                    for (String exceptionType : split(textOf(entry, CardPointConstants.FIELD_EXCEPTION_TYPE))) {
                        // For example, relations "r1,r2", a blank property and exception "e1" give
                        // two keys, (r1, "", e1) and (r2, "", e1). A later row that produces (r1,
                        // "", e1) again leaves the first tag in place.
                        relationMap.putIfAbsent(PunchCardTagEntity.relationKey(relation, property, exceptionType), tag);
                    }
                }
            }
        }
        return relationMap;
    }

    /**
     * The values of a comma list; an empty list gives one empty value, which stands for any.
     */
    private static List<String> split(String values) {
        // Each piece is trimmed and blank pieces are dropped, so " r1, ,r2" gives [r1, r2] and ","
        // gives the single empty value.
        List<String> result = new ArrayList<>(4);
        for (String one : values.split(",")) {
            if (!one.trim().isEmpty()) {
                result.add(one.trim());
            }
        }
        if (result.isEmpty()) {
            result.add("");
        }
        return result;
    }

    /**
     * 字段的文本值：基础资料取其编码，多选基础资料取各编码以逗号连接，其他取字符串值。
     */
    static String textOf(DynamicObject row, String field) {
        Object value = row.get(field);
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getString(CardPointConstants.FIELD_NUMBER);
        }
        if (value instanceof DynamicObjectCollection) {
            // Null items are dropped. An item whose fbasedataid holds base data gives that
            // object's number; otherwise the item's own number field is used.
            return ((DynamicObjectCollection) value).stream().filter(Objects::nonNull)
                    .map(item -> item.get("fbasedataid") instanceof DynamicObject
                            ? item.getDynamicObject("fbasedataid").getString(CardPointConstants.FIELD_NUMBER)
                            : item.getString(CardPointConstants.FIELD_NUMBER))
                    .collect(Collectors.joining(","));
        }
        // Other values come back trimmed. An unset field gives the empty string, which split and
        // the entry checks treat as blank.
        return value == null ? "" : row.getString(field).trim();
    }
}
