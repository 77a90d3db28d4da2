/*
 * Builds the filters that the storage services use to find rows to clear or move.
 * generalErrorDateSql matches one person from a given date onward. genralNeedClearMapWithPackList
 * groups wrappers by version and date range, and transferQFilterList turns each group into a range
 * filter joined with its person ids. The constants hold default field names for callers.
 */
package kd.wtc.wtes.business.storage;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtes.common.util.Strings;

/**
 *
 * @description:
 * <li>StorageUtil 表存储工具，清理条件处理等
 */
public class StorageUtil {

    /**
     * key
     */
    public static final String DEFAULT_KEY_ATTPERSON = "personid";

    /**
     * Default field name for the calculation date.
     */
    public static final String DEFAULT_KEY_CALCULATE_DATE = "owndate";

    /**
     * 版本字段
     */
    public static final String KEY_VERSIONID = "versionid";


    /**
     * Private, so the class is used only through its static methods.
     */
    private StorageUtil(){

    }

    /**
     * personid范围内errorDate及之后的清理条件
     */
    public static QFilter generalErrorDateSql(long attPersonId, Date errorDate, String attpersonKey, String calculateDateKey){
        // For person 5 and error date d this gives personid = 5 and owndate >= d, with the field
        // names passed in.
        QFilter qFilter = new QFilter(attpersonKey, "=", attPersonId)
                .and(calculateDateKey, ">=", errorDate);
        return qFilter;
    }

    /**
     * Outer key is the version and inner key is the text of the date filter; each tuple holds that
     * filter and the persons who share it.
     */
    public static Map<String, Map<String, Tuple<QFilter, List<Long>>>> genralNeedClearMapWithPackList(List<RecordAndPackageWrapper> recordAndPackageWrapperList, String calDateKey){
        Map<String, Map<String, Tuple<QFilter, List<Long>>>> needClearMap = new HashMap<>(16);
        QFilter qFilter;
        for (RecordAndPackageWrapper recordAndPackageWrapper : recordAndPackageWrapperList) {
            String version = recordAndPackageWrapper.getPackageInfo().getVersion();
            LocalDate startDate = recordAndPackageWrapper.getExtendDataInfo().getStartDate();
            LocalDate endDate = recordAndPackageWrapper.getExtendDataInfo().getEndDate();
            Long personId = recordAndPackageWrapper.getPackageInfo().getAttPersonId();
            // A single-day range uses equality, so a package covering only day d gives calDateKey
            // = d.
            if (startDate.compareTo(endDate) == 0) {
                qFilter = new QFilter(calDateKey, "=", startDate);
            } else {
                qFilter = new QFilter(calDateKey, ">=", startDate)
                        .and(calDateKey, "<=", endDate);
            }
            Map<String, Tuple<QFilter, List<Long>>> qFilterListMap = needClearMap.get(version);
            // A new inner map is put back below, so the first wrapper of a version creates that
            // version's entry.
            if (null == qFilterListMap) {
                qFilterListMap = new HashMap<>(16);
            }
            // The key is the filter's text, so two persons with the same start and end dates fall
            // into one tuple even though each pass builds a new filter.
            Tuple<QFilter, List<Long>> personIdList = qFilterListMap.get(qFilter.toString());
            if (null == personIdList) {
                personIdList = new Tuple<>(qFilter, new ArrayList<>());
            }
            personIdList.getValue().add(personId);
            qFilterListMap.put(qFilter.toString(), personIdList);
            needClearMap.put(version, qFilterListMap);
        }
        return needClearMap;
    }


    /**
     * 将待清理数据转换为查询条件，当versionKey为空时忽略版本条件
     */
    public static List<QFilter> transferQFilterList(Map<String, Map<String, Tuple<QFilter, List<Long>>>> needClearMap, String attpersonKey ,String versionKey){
        List<QFilter> resultList = new ArrayList<>(16);
        // Null or empty input gives an empty list, never null.
        if (null == needClearMap || needClearMap.isEmpty()){
            return resultList;
        }
        // The outer key is the version, used only for the version condition below.
        for (Map.Entry<String, Map<String, Tuple<QFilter, List<Long>>>> dateRangeEntry : needClearMap.entrySet()) {
            Map<String, Tuple<QFilter, List<Long>>> versonMap = dateRangeEntry.getValue();
            QFilter result;
            for (Map.Entry<String, Tuple<QFilter, List<Long>>> entry : versonMap.entrySet()) {
                // One person gives an equality condition; several give an in condition on the
                // collected ids.
                if (entry.getValue().getValue().size() == 1) {
                    result = entry.getValue().getKey().and(attpersonKey, "=" , entry.getValue().getValue().get(0));
                } else {
                    result = entry.getValue().getKey().and(attpersonKey, "in", entry.getValue().getValue());
                }
                // 返回值中不包含本次计算的版本结果
                if (Strings.isNotEmpty(versionKey)){
                    // Excludes rows of the current version when a version field name is given; a
                    // null or empty name adds nothing.
                    result.and(versionKey, "!=", dateRangeEntry.getKey());
                }
                resultList.add(result);
            }
        }
        return resultList;
    }
}
