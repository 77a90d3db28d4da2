/*
 * Assigns attendance items and labels to time buckets. For each bucket it first sets a punch card
 * tag and attendance statuses looked up from configuration, then builds a date type key, fetches
 * the item labels that match statuses, bucket property and date type, and attaches the resulting
 * item instances and labels. Every lookup uses the context's chain date and a config version taken
 * from ConfigMix. attendItemCalStd first copies std buckets, linking each copy to its source, and
 * then follows the same path; both return the list they work on.
 */
package kd.wtc.wtes.business.executor.rlra.util;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.wtc.wtbs.common.enums.overwork.OverworkAttendanceEnum;
import kd.wtc.wtes.business.model.AttItemInstance;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.model.ConfigMix;
import kd.wtc.wtes.business.model.rlra.AttItemLabelConfigData;
import kd.wtc.wtes.business.model.rlra.AttStatusConfigData;
import kd.wtc.wtes.business.model.rlra.PunchCardTagData;
import kd.wtc.wtes.business.model.rlra.TimeBucketLabelEnum;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.business.util.ContextUtil;

public class AttendItemUtils {

    private static final char OFF_FLAG_TRUE = '1';
    private static final char OFF_FLAG_FALSE = '2';
    /**
     * Escaped because String.split takes a regex; a bare "|" would split between every character.
     */
    private static final String SPLIT_VERTICAL = "\\|";
    private static final char COLON = ':';

    public static List<TimeBucket> attendItemCalStd(final TieContextStd context,
                                                    List<TimeBucketStd> timeBucketStdList) {
        List<TimeBucket> timeBucketList = new ArrayList<>(timeBucketStdList.size());
        for (TimeBucketStd timeBucket : timeBucketStdList) {
            // Each copy records its std bucket as parent data node.
            TimeBucket copy = timeBucket.unwrapAndCopy().toBuilder()
                .appendParentDataNode(timeBucket).build();
            timeBucketList.add(copy);
        }
        return attendItemCal(context, timeBucketList);
    }

    public static List<TimeBucket> attendItemCal(final TieContextStd context,
                                                 final List<TimeBucket> timeBucketList) {
        AttItemLabelConfigData attItemLabelConfigData = ContextUtil.getAttItemLabelConfigData(context);
        AttItemSpecData attItemSpecData = ContextUtil.getAttItemSpecData(context);
        ConfigMix configMix = ContextUtil.getConfigMix(context);
        LocalDate chainDate = context.getChainDate();
        Long configVersion = configMix.getAttitemmap();
        for (TimeBucket timeBucket : timeBucketList) {
            // 设置打卡标签和考勤状态
            dealMappingByRawTimeBucket(timeBucket, context);
            // 日期类型格式为"日期属性编码:标识", 标识1表示休息, 2表示非休息
            StringBuilder dateTypeSb = new StringBuilder();
            // Example: a bucket with a date attribute on a rest shift gives "code:1". A null shift
            // spec counts as not resting and gives "code:2", and a null date attribute leaves the
            // key empty.
            if (null != timeBucket.getDateAttribute()) {
                dateTypeSb.append(timeBucket.getDateAttribute().code);
                dateTypeSb.append(COLON);
                if (null != timeBucket.getShiftSpec() && timeBucket.getShiftSpec().isOff()) {
                    dateTypeSb.append(OFF_FLAG_TRUE);
                } else {
                    dateTypeSb.append(OFF_FLAG_FALSE);
                }
            }
            // The label config version comes from ConfigMix.getAttitemmap.
            List<String> attItemLableList =
                attItemLabelConfigData.getAttItemLabelListByParam(configVersion, chainDate,
                    timeBucket.getAttendanceStatuses(), timeBucket.getShiftTimeBucketProperty().code,
                    dateTypeSb.toString());
            dealTimeBucketAttItemMapping(attItemLableList, chainDate, timeBucket, attItemSpecData);
        }
        return timeBucketList;
    }

    /**
     * Each label string is read as "items|label" with comma-separated item numbers, so "I1,I2|L"
     * gives items I1 and I2 and label L. Strings without exactly one '|' are skipped, so a
     * non-empty list where no string fits leaves both items and labels empty. A null or empty list
     * gives a single OTHER item and the OTHER label.
     */
    private static void dealTimeBucketAttItemMapping(List<String> attItemLableList, LocalDate chainDate,
                                                     TimeBucket timeBucket, AttItemSpecData attItemSpecData) {
        List<AttItemInstance> attItemInstances = new ArrayList<>(10);
        List<String> labelList = new ArrayList<>(10);
        if (null != attItemLableList && !attItemLableList.isEmpty()) {
            Set<String> attItemSet = new HashSet<>();
            Set<String> labelSet = new HashSet<>();
            for (String str : attItemLableList) {
                String[] arr = str.split(SPLIT_VERTICAL);
                if (arr.length == 2) {
                    String[] itemArr = arr[0].split(",");
                    for (String itemStr : itemArr) {
                        // The set keeps one instance per item number even when several strings
                        // repeat it.
                        if (attItemSet.add(itemStr)) {
                            // An item number with no spec on the chain date falls back to the
                            // OTHER spec. Every instance carries the bucket's day and second
                            // durations.
                            attItemInstances.add(new AttItemInstance(
                                null != attItemSpecData.getByNumberAndDate(itemStr, chainDate)
                                    ? attItemSpecData.getByNumberAndDate(itemStr, chainDate)
                                    : attItemSpecData
                                        .getByNumberAndDate(OverworkAttendanceEnum.OTHER.getNumber(), chainDate),
                                timeBucket.getDurationOfDay(), timeBucket.getDurationOfSecond()));
                        }
                    }
                    labelSet.add(arr[1]);
                }
            }
            // Labels pass through a HashSet, so duplicates are dropped and the order of labelList
            // is not defined.
            labelList.addAll(labelSet);
        } else {
            attItemInstances.add(
                new AttItemInstance(attItemSpecData.getByNumberAndDate(OverworkAttendanceEnum.OTHER.getNumber(), chainDate),
                    timeBucket.getDurationOfDay(), timeBucket.getDurationOfSecond()));
            labelList.add(TimeBucketLabelEnum.OTHER.getNumber());
        }
        timeBucket.toBuilder().timeBucketLabelList(labelList).attItemInstances(attItemInstances)
            .build();
    }

    /**
     * The punch card tag is found from the tbpcrelcnf version, chain date, punch card relation,
     * bucket property and card exception type. The statuses then come from the attstsmap version,
     * that tag and the numbers of the bill tag.
     */
    private static void dealMappingByRawTimeBucket(TimeBucket timeBucket, TieContextStd context) {
        ConfigMix configMix = ContextUtil.getConfigMix(context);
        PunchCardTagData punchCardTagData = ContextUtil.getPunchCardTagData(context);
        String punchCardTag =
            punchCardTagData.getPunchCardTagByParam(configMix.getTbpcrelcnf(), context.getChainDate(),
                timeBucket.getTimeBucketPunchCardRelation().code, timeBucket.getShiftTimeBucketProperty().code,
                timeBucket.getCardExceptionType().code);
        timeBucket.toBuilder().punchCardTag(punchCardTag);
        AttStatusConfigData attStatusConfigData = ContextUtil.getAttStatusConfigData(context);
        timeBucket.toBuilder()
            .attendanceStatusList(attStatusConfigData.getAttStatusListByTags(configMix.getAttstsmap
                                    (), context.getChainDate(), punchCardTag, timeBucket.getAttendanceBillTag().toNumberList()));
    }
}
