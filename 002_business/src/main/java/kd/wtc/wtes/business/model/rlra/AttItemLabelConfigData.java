package kd.wtc.wtes.business.model.rlra;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.common.util.Strings;

/**
 * @Description 考勤项目标签匹配数据：按匹配表bid存放各版本。
 */
public class AttItemLabelConfigData {

    private static final String SEPARATOR = "|";

    private final Map<Long, TimeSeqBo<AttItemLabelConfigEntity>> bid2SpecBo;

    public AttItemLabelConfigData(Map<Long, TimeSeqBo<AttItemLabelConfigEntity>> bid2SpecBo) {
        this.bid2SpecBo = bid2SpecBo;
    }

    /**
     * When two sequences share a bid, the later one in the list wins.
     */
    public static AttItemLabelConfigData of(List<TimeSeqBo<AttItemLabelConfigEntity>> attItemLabelConfigList) {
        Map<Long, TimeSeqBo<AttItemLabelConfigEntity>> bid2SpecBo = new HashMap<>(attItemLabelConfigList.size());
        attItemLabelConfigList.forEach(bo -> bid2SpecBo.put(bo.getBid(), bo));
        return new AttItemLabelConfigData(bid2SpecBo);
    }

    /**
     * 按匹配表bid与日期，取时间段匹配到的“考勤项目编码(逗号分隔)|时段标签编码”列表。
     * A row matches when each of its conditions is empty or holds the time bucket's value: the
     * attendance status must be one of the bucket's statuses, the shift time property and the
     * date type ("date attribute code:1 off / 2 not off") must be among the row's values (the
     * multi-select text when filled, else the single value). Rows match in table order; no match
     * gives an empty list.
     */
    public List<String> getAttItemLabelListByParam(Long bid, LocalDate date, List<String> attendanceStatuses,
                                                   String shiftTimeBucketProperty, String dateType) {
        TimeSeqBo<AttItemLabelConfigEntity> bo = bid == null ? null : bid2SpecBo.get(bid);
        AttItemLabelConfigEntity entity = bo == null ? null : bo.getVersionByDate(date);
        if (entity == null) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>(4);
        for (AttItemLabelEntryPackage entry : entity.getAttItemLabelRelationEntryPackageList()) {
            if (matchStatus(entry.getAttStatus(), attendanceStatuses)
                    && matchValue(entry.getTimeBucketIdStr(), entry.getShiftTimeBucketProperty(), shiftTimeBucketProperty)
                    && matchValue(entry.getDateAttrIdStr(), entry.getDateType(), dateType)) {
                result.add(nullToEmpty(entry.getAttItem()) + SEPARATOR + nullToEmpty(entry.getPairLabel()));
            }
        }
        return result;
    }

    private static boolean matchStatus(String attStatus, List<String> attendanceStatuses) {
        if (Strings.isBlank(attStatus)) {
            return true;
        }
        return attendanceStatuses != null && attendanceStatuses.contains(attStatus.trim());
    }

    private static boolean matchValue(String multiValues, String singleValue, String value) {
        String values = Strings.isBlank(multiValues) ? singleValue : multiValues;
        if (Strings.isBlank(values)) {
            return true;
        }
        for (String one : values.split(",")) {
            if (one.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
