/*
 * Decides whether a time bucket satisfies a stored date-range condition set, and returns copies of
 * the buckets that do. A condition set is JSON parsed into an AccessDto, which holds a list of
 * named conditions plus a boolean expression over their names. filterDataNode evaluates each
 * condition against the bucket, either by comparing a bucket property from FUNCTION_MAPPING in
 * putMap, or for datetypepattern through partternDatetype, which loads a date-type record and
 * collects the time sections where the bucket overlaps it. getResult puts each name's truth value
 * into the expression, and evaluateSegment computes it. A passing bucket is returned whole, or
 * split into one copy per collected section.
 */
package kd.wtc.wtes.business.service.impl;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtes.business.model.access.AccessDto;
import kd.wtc.wtes.business.model.access.ConditionDto;
import kd.wtc.wtes.business.service.IDateRangeService;
import kd.wtc.wtes.business.std.datanode.ITimeBucket;
import kd.wtc.wtes.business.std.datanode.TimeBucket;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.CollectionUtils;

public class DateRangeServiceImpl implements IDateRangeService {

    private static final Log logger = LogFactory.getLog(DateRangeServiceImpl.class);

    /**
     * Keyed by the last segment of a condition's param; each function reads that bucket property
     * as a string, giving "" when the property is absent so is_null and is_not_null can test it.
     */
    private static final Map<String, Function<ITimeBucket, Object>> FUNCTION_MAPPING;

    /**
     * Holds the stored conditions JSON, found by metanumber and basedataid.
     */
    private static final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtbd_daterange");
    /**
     * Holds the date-type records that datetypepattern conditions refer to by id.
     */
    private static final HRBaseServiceHelper service = new HRBaseServiceHelper("wtbd_datetypeper");

    static {
        FUNCTION_MAPPING = new HashMap<>();
        FUNCTION_MAPPING.put("dateattribute", tb -> Objects.isNull(tb.getDateAttribute()) ? "" : tb.getDateAttribute().code);
        FUNCTION_MAPPING.put("datetype", tb -> Objects.isNull(tb.getDateType()) ? "" : String.valueOf(tb.getDateType().getId()));
        FUNCTION_MAPPING.put("shifttimebucketproperty", tb -> Objects.isNull(tb.getShiftTimeBucketProperty()) ? "" : tb.getShiftTimeBucketProperty().code);
        FUNCTION_MAPPING.put("timebucketposition", tb -> tb.getTimeBucketPosition().code);
        FUNCTION_MAPPING.put("off", tb -> Objects.isNull(tb.getShiftSpec()) ? "" : String.valueOf(tb.getShiftSpec().isOff()));
        FUNCTION_MAPPING.put("shiftspec", tb -> Objects.isNull(tb.getShiftSpec()) ? "" : String.valueOf(tb.getShiftSpec().getBid()));
    }

    /**
     * Stores the outcome of one condition under its name by comparing the condition value with the
     * bucket's string property; an operator not listed leaves the map without that name.
     */
    private static void putMap(ConditionDto dto, String bucketProp, Map<String, Boolean> map) {
        String name = dto.getName();
        String operators = dto.getOperators();
        String value = dto.getValue();
        switch (operators) {
            case "==":
                map.put(name, HRStringUtils.equals(value, bucketProp));
                break;
            case "!=":
                map.put(name, !HRStringUtils.equals(value, bucketProp));
                break;
            // in and not_in split the value at commas without trimming, so a value of "a, b"
            // matches "a" and " b" but not "b".
            case "in":
                List<String> list = transformer2List(value);
                map.put(name, list.contains(bucketProp));
                break;
            case "not_in":
                list = transformer2List(value);
                map.put(name, !list.contains(bucketProp));
                break;
            case "is_null":
                // 空值以空字符串""表示
                map.put(name, HRStringUtils.isEmpty(bucketProp));
                break;
            case "is_not_null":
                map.put(name, HRStringUtils.isNotEmpty(bucketProp));
                break;
            default:
                break;
        }
    }

    /**
     * Splits on commas only; String.split drops trailing empty parts, so "a,b," yields two items.
     */
    private static List<String> transformer2List(String value) {
        // 字符串直接按逗号分隔转换为List
        String[] split = value.split(",");
        return Arrays.stream(split).collect(Collectors.toList());
    }


    /**
     * Reduces the text to 1, 0, &, | and parentheses: spaces are removed, and becomes &, or
     * becomes |, then every condition name is replaced by 1 or 0. With a true and b false, "a and
     * (b or a)" becomes "1&(0|1)", which evaluates to true.
     */
    public static boolean getResult(String expression, Map<String, Boolean> params) {
        expression = expression.replaceAll(" +", "")// 去空格
                .replaceAll("and", "&")// and 替换成&
                .replace("or", "|");// or 替换成|

        Set<Map.Entry<String, Boolean>> entrySet = params.entrySet();
        for (Map.Entry<String, Boolean> entry : entrySet) {
            // Names are replaced by plain text substitution, in the map's iteration order.
            expression = expression.replace(entry.getKey(), entry.getValue() ? "1" : "0");// 条件名替换为真假值
        }
        int pro = evaluateSegment(expression.toCharArray(), 0);
        // Only bit 0x8000000 holds the truth value; the low bits carry the index where evaluation
        // stopped.
        return (pro & 0x8000000) != 0;
    }

    /**
     * Evaluates text already made of 1, 0, &, | and parentheses, with no name substitution.
     */
    public static boolean get(String expression) {
        int pro = evaluateSegment(expression.toCharArray(), 0);
        return (pro & 0x8000000) != 0;
    }

    /**
     * 计算
     *
     * @param arr      由1、0、&、|和括号组成的表达式
     * @param beginIdx 开始计算的位置
     * @return 0x8000000位为计算结果，其余位为执行到的索引
     */
    private static int evaluateSegment(char[] arr, int beginIdx) {
        // result is always either 0 or exactly 0x8000000; preOperator starts as & so the first
        // operand decides the value: a leading 0 clears it and a leading 1 keeps it.
        int result = 0x8000000; // 默认为真
        char preOperator = '&';
        int len = arr.length;
        int idx;
        for (idx = beginIdx; idx < len; idx++) {
            char character = arr[idx];

            if (character == ')') {
                // A closing parenthesis ends this level; the returned index points at it, so the
                // caller resumes just past it.
                return idx | result;
            } else if (character == '(') {
                // The group is evaluated recursively, idx jumps to its closing parenthesis (mask
                // 0xf7ffffff drops the result bit), and the group is then treated below as one 1
                // or 0 operand. Trace for "(1|0)&0": the group stops at its ')' at index 4 with
                // true, the '1' after & keeps true, and the final '0' after & gives false.
                int con = evaluateSegment(arr, idx + 1);
                int tmp = con & 0x8000000;
                idx = con & 0xf7ffffff;
                character = tmp == 0 ? '0' : '1';
            }

            // Evaluation runs left to right: '|' after a true value skips to the end of the level,
            // '&' after a false value skips only its next operand. So "1|0&0" and "0&1|1" are both
            // true, as with '&' binding tighter than '|'.
            if (character == '|') {
                // When the value is already true, idx is set one before the end of this level, so
                // the next step reaches the level's ')' and returns, or runs off the end; the rest
                // of the level is not read.
                preOperator = character;
                // 为真时，|逻辑可短路
                if (result != 0)
                    idx = findLevelEnd(arr, idx + 1) - 1;
            } else if (character == '&') {
                // When the value is false, the next operand is skipped: one character, or for a
                // '(' the whole group up to its ')'; the loop increment then moves past it.
                preOperator = character;

                if (result == 0) // 为假时，&逻辑可短路
                    idx = (idx + 1 < len && arr[idx + 1] == '(') ? findLevelEnd(arr, idx + 2) : idx + 1;
            } else if (character == '1') {
                // 1 changes the value only after |; after & a true value stays true, and after & a
                // false value this operand was already skipped.
                if (preOperator == '|')
                    result |= 0x8000000;
            } else if (character == '0') {
                // 0 changes the value only after &; after | the current value is kept.
                if (preOperator == '&')
                    result &= 0x0;
            }
        }
        // Reached at the end of the array, where idx equals its length, so a group without ')'
        // still yields a result.
        return idx | result;
    }


    /**
     * @return 查找指定层级的结束索引数
     */
    private static int findLevelEnd(char[] arr, int beginIdx) {
        // 需要找到这一层的结束
        int len = arr.length;
        // Counts groups opened from beginIdx on and returns the index of the first ')' that closes
        // the enclosing level, or the array length if there is none. In "1|(0&1))" from index 2
        // the group is balanced and index 7 is returned.
        int count = 0;
        int idx;
        for (idx = beginIdx; idx < len; idx++) {
            char character = arr[idx];
            if (character == '(') {
                count++;
            } else if (character == ')') {
                if (count == 0)
                    return idx;
                else
                    count--;
            }
        }
        return idx;
    }

    /**
     * Reads the conditions JSON of the wtbd_daterange record whose metanumber is metaNumber and
     * whose basedataid is pk, then filters the single bucket with it.
     */
    @Override
    public List<TimeBucket> filterDataNode(TimeBucketStd std, String metaNumber, Long pk) {
        // 1.找到对应的表达式
        DynamicObject dynamicObject = serviceHelper.queryOne("conditions", new QFilter[]{new QFilter("metanumber", "=", metaNumber), new QFilter("basedataid", "=", pk)});
        String conditionJson = dynamicObject.getString("conditions");
        // 2.调用下面方法进行过滤
        return filterDataNode(std, conditionJson);
    }

    /**
     * 按metaNumber和pk找到对应metaNumber的数据元conditions，然后对std进行过滤，得到时间段
     */
    @Override
    public List<TimeBucket> filterDataNodes(List<TimeBucketStd> list, String metaNumber, Long pk) {
        // 1.找到对应的表达式
        DynamicObject dynamicObject = serviceHelper.queryOne("conditions", new QFilter[]{new QFilter("metanumber", "=", metaNumber), new QFilter("basedataid", "=", pk)});
        // The JSON is read once here; the list overload then parses it again for each bucket.
        String conditionJson = dynamicObject.getString("conditions");

        return filterDataNodes(list, conditionJson);
    }

    /**
     * 传入一个时间单位和数据元的conditions，返回一个List<TimeBucke>
     */
    @Override
    public List<TimeBucket> filterDataNode(TimeBucketStd std, String conditionJson) {
        AccessDto accessDto = null;
        // JSON that cannot be parsed is logged and rethrown as a WtesException, so no list is
        // returned for it.
        try {
            accessDto = SerializationUtils.fromJsonString(conditionJson, AccessDto.class);
        } catch (RuntimeException e) {
            logger.error("无法解析日期范围表达式{}，errmsg={}", conditionJson, e.getMessage());
            throw new WtesException(e, ResManager.loadKDString("无法解析日期范围表达式", "DateRangeServiceImpl_0", "wtc-wtes-business", new Object[0]));
        }
        List<TimeBucket> resultList = new ArrayList<>();

        List<ConditionDto> conditionList = accessDto.getConditionList();
        String conditionExpressStr = accessDto.getConditionExpressStr(); // a and b ...
        // One truth value per condition name, later substituted into conditionExpressStr by
        // getResult.
        Map<String, Boolean> map = new HashMap<>(16); // option -> boolean

        // Tests the raw JSON text, not the parsed conditions; it must be true together with flag
        // for the bucket to be split into sections.
        Boolean continsInternal = conditionJson.contains("datetypepattern");
        boolean flag = false; // 是否有特殊表达式
        List<TimeSection> sectionList = new ArrayList<>();
        // 动作：拆解未单独处理的
        for (ConditionDto dto : conditionList) {
            String param = dto.getParam();
            String paramType = dto.getParamType();  // dynamicObject -> id  ; timeBucket  -> 不用
            // For dynamicObject params every ".id" is removed before the last segment is taken, so
            // "x.datetype.id" selects the datetype mapping.
            if (HRStringUtils.equals(paramType, "dynamicObject"))
                param = param.replace(".id", ""); // 去除 .id

            // 一维拆解
            String substring = param.substring(param.lastIndexOf('.') + 1); // 最后一个分割点  dateattribute , datetype , 日期时段datetypepattern,

            // A datetypepattern condition sets its own map entry and may add sections; flag is
            // passed through each such call, so it stays true once any of them found an overlap.
            if (HRStringUtils.equals(substring, "datetypepattern")) {
                flag = partternDatetype(map, dto, std, flag, sectionList);
            } else {
                // A List result is compared item by item under the same name, so the last item's
                // outcome is kept, and an empty list is compared as ""; a String result is
                // compared once.
                Object invoke = FUNCTION_MAPPING.get(substring).apply(std);
                if (invoke instanceof List) {
                    List<String> bucketProps = (List<String>) invoke;  // dateattribute, datetype
                    if (CollectionUtils.isEmpty(bucketProps)) {
                        putMap(dto, "", map); // 列表为空时按空值比较
                    } else {
                        for (String bucketProp : bucketProps) {
                            putMap(dto, bucketProp, map);
                        }
                    }
                } else if (invoke instanceof String) {
                    String bucketProp = (String) invoke;
                    putMap(dto, bucketProp, map);
                }
            }
        }
        // 组装：组装
        boolean conditionResult = getResult(conditionExpressStr, map); // 计算

        // 结果：拆分bucket
        // 情况：
        //      一、勾选了datetypepattern的，需要对实际的时间段重新进行切分，每个符合条件的时间段都应该生成一个单独的时间片，
        //      二、未勾选datetypepattern的，不需要对时间段重新进行切分，只需要返回整个时间段即可
        if (conditionResult) {
            // Sections are used only when the text mentions datetypepattern and at least one
            // overlap was found; if the expression passes while no pattern overlapped, the whole
            // bucket is returned.
            if (continsInternal && flag) {  // 如果在所有表达式中包含datetypepattern字段
                // 复制TimeBucketStd并为其设置开始时间和结束时间，加入resultList
                for (TimeSection timeSection : sectionList) {
                    // Each copy keeps the original bucket as its only parent and takes one
                    // section's start and end, so a bucket overlapping two windows yields two
                    // buckets.
                    TimeBucket timeBucket = std.unwrapAndCopy();
                    timeBucket.setParentDataNodes(Collections.singletonList(std));
                    timeBucket.setStartTime(timeSection.getStartDate());
                    timeBucket.setEndTime(timeSection.getEndDate());
                    resultList.add(timeBucket);
                }
            } else {
                TimeBucket timeBucket = std.unwrapAndCopy();
                timeBucket.setParentDataNodes(Collections.singletonList(std));
                resultList.add(timeBucket);
            }
        }

        // Empty when the expression evaluates to false.
        return resultList;
    }


    /**
     * @param map          动作项的结果集
     * @param dto          条件项
     * @param std          此时间bucket的值
     * @param flag         是否存在 动态日时段。用于后面判断是否按时间段分割timebucket
     * @param sectionList  符合条件的时间段
     * @return 是否存在符合条件的时间段
     */
    private Boolean partternDatetype(Map<String, Boolean> map, ConditionDto dto, TimeBucketStd std, boolean flag, List<TimeSection> sectionList) {

        // 动作1. 默认不符合条件
        map.put(dto.getName(), false);


        // 获取过滤的项目
        LocalDateTime startTime = std.getStartTime();
        // The bucket's own start and end form the range that every window is clipped to; windows
        // are built on the bucket's shift date.
        LocalDateTime endTime = std.getEndTime();

        LocalDate shiftDate = std.getShiftDate();
        String value = dto.getValue();//动态日时段id

        // 动作2. 进行过滤 ， 标记上flag

        DynamicObject dynamicObject = service.loadDynamicObject(new QFilter("id", "=", Long.parseLong(value)));
        // value is parsed as the id of a wtbd_datetypeper record; datatype "2" uses fixed time
        // windows, "3" uses week days, and any other datatype leaves the condition false.
        String datatype = dynamicObject.getString("datatype");

        if (HRStringUtils.equals(datatype, "2")) {//按时间段
            DynamicObjectCollection fixtimeentity = dynamicObject.getDynamicObjectCollection("fixtimeentity");

            for (DynamicObject fixtime : fixtimeentity) {

                String stagdate = fixtime.getString("stagdate");
                int begintime = fixtime.getInt("begintime");
                String etagdate = fixtime.getString("etagdate");
                int endtime = fixtime.getInt("endtime");

                // begintime and endtime are seconds from midnight, e.g. 32400 gives 09:00:00 and
                // 64800 gives 18:00:00; values of 86400 or more give an hour of 24 or more, which
                // atTime rejects with a DateTimeException.
                LocalDateTime enableStart = shiftDate.atTime(begintime / 3600, begintime % 3600 / 60, begintime % 3600 % 60);
                LocalDateTime enableEnd = shiftDate.atTime(endtime / 3600, endtime % 3600 / 60, endtime % 3600 % 60);

                // A tag of "C" moves the time one day later and "Q" one day earlier; any other tag
                // keeps the shift date.
                if ("C".equals(stagdate))
                    enableStart = enableStart.plusDays(1);
                else if ("Q".equals(stagdate))
                    enableStart = enableStart.minusDays(1);

                if ("C".equals(etagdate))
                    enableEnd = enableEnd.plusDays(1);
                else if ("Q".equals(etagdate))
                    enableEnd = enableEnd.minusDays(1);

                // 进行时间切割
                TimeSection section = generateSection(new TimeSection(startTime, endTime), new TimeSection(enableStart, enableEnd));
                // Every window that overlaps the bucket adds a section, so one condition can
                // produce several sections.
                if (Objects.nonNull(section)) {
                    sectionList.add(section);
                    flag = true;
                    map.put(dto.getName(), true);
                }
            }

        } else if (HRStringUtils.equals(datatype, "3")) {//按星期

            // getValue numbers Monday 1 through Sunday 7; the weekday field is compared with that
            // number as text.
            DayOfWeek dayOfWeek = shiftDate.getDayOfWeek();//获取周几
            DynamicObjectCollection weekentry = dynamicObject.getDynamicObjectCollection("weekentry");

            List<DynamicObject> dayenable = weekentry.stream().filter(object -> object.getBoolean("dayenable") && object.getString("weekday").equals(String.valueOf(dayOfWeek.getValue()))).collect(Collectors.toList());

            if (dayenable.size() > 0) {

                // Only the first enabled entry for that weekday is used.
                DynamicObject currentWeekDay = dayenable.get(0);
                String timetype = currentWeekDay.getString("timetype");

                // Timetype "1" covers the whole shift date from 00:00:00 to 23:59:59, so parts of
                // the bucket outside that day are cut off.
                if ("1".equals(timetype)) {
                    LocalDateTime enableStart = shiftDate.atTime(0, 0, 0);
                    LocalDateTime enableEnd = shiftDate.atTime(23, 59, 59);
                    TimeSection section = generateSection(new TimeSection(startTime, endTime), new TimeSection(enableStart, enableEnd));
                    if (Objects.nonNull(section)) {
                        sectionList.add(section);
                        flag = true;
                        map.put(dto.getName(), true);
                    }
                } else {

                    // Otherwise the slots start1/end1 through start5/end5, in seconds from
                    // midnight, are tried; a slot with both values 0 is skipped.
                    for (int i = 1; i <= 5; i++) {
                        int startSecond = currentWeekDay.getInt("start" + i);
                        int endSecond = currentWeekDay.getInt("end" + i);

                        if (startSecond > 0 || endSecond > 0) {
                            LocalDateTime enableStart = shiftDate.atTime(startSecond / 3600, startSecond % 3600 / 60, startSecond % 3600 % 60);
                            LocalDateTime enableEnd = shiftDate.atTime(endSecond / 3600, endSecond % 3600 / 60, endSecond % 3600 % 60);

                            // 进行时间切割
                            TimeSection section = generateSection(new TimeSection(startTime, endTime), new TimeSection(enableStart, enableEnd));
                            if (Objects.nonNull(section)) {
                                sectionList.add(section);
                                flag = true;
                                map.put(dto.getName(), true);
                            }
                        }
                    }
                }
            }
        }
        // Returns the incoming flag when nothing overlapped, so a true from an earlier condition
        // is kept.
        return flag;
    }


    /**
     * Intersects two ranges by taking the later start and the earlier end. A bucket from 08:00 to
     * 12:00 and a window from 09:00 to 18:00 give 09:00 to 12:00; a bucket from 18:00 to 20:00 and
     * the same window give an empty range at 18:00, and so null.
     */
    private TimeSection generateSection(TimeSection sectionA, TimeSection sectionB) {
        LocalDateTime startDate = sectionA.getStartDate();
        LocalDateTime endDate = sectionA.getEndDate();
        if (startDate.isBefore(sectionB.getStartDate()))
            startDate = sectionB.getStartDate();

        if (endDate.isAfter(sectionB.getEndDate()))
            endDate = sectionB.getEndDate();

        // Ranges that only touch or do not overlap give no section.
        if (startDate.isBefore(endDate))
            return new TimeSection(startDate, endDate);

        return null;
    }


    /**
     * 对数据元集合{@link TimeBucketStd}筛选
     */
    @Override
    public List<TimeBucket> filterDataNodes(List<TimeBucketStd> stds, String conditionJson) {
        // Results are concatenated in the order of stds; an empty list gives an empty result, and
        // conditionJson is parsed again for each bucket.
        List<TimeBucket> timeBuckets = new ArrayList<>();
        for (TimeBucketStd timeBucketStd : stds) {
            List<TimeBucket> oneList = filterDataNode(timeBucketStd, conditionJson);
            timeBuckets.addAll(oneList);
        }
        return timeBuckets;
    }


    /**
     * A start and end pair for date-type windows and their overlap with a bucket; sections
     * returned by generateSection always have start strictly before end.
     */
    private static class TimeSection {
        private LocalDateTime startDate;
        private LocalDateTime endDate;

        public TimeSection(LocalDateTime startDate, LocalDateTime endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public LocalDateTime getStartDate() {
            return startDate;
        }

        public void setStartDate(LocalDateTime startDate) {
            this.startDate = startDate;
        }

        public LocalDateTime getEndDate() {
            return endDate;
        }

        public void setEndDate(LocalDateTime endDate) {
            this.endDate = endDate;
        }
    }
}
