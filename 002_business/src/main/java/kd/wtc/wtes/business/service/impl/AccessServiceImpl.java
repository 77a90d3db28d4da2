/*
 * Filters data nodes with a configured access rule. accessFilter loads the rule's JSON by primary
 * key and passes it to accessFilterByCondition, which keeps only TimeBucketStd nodes whose
 * conditions evaluate to true. For each bucket, a condition's param picks an extractor from
 * MAPPING, and putMap turns the extracted value into a boolean stored under the condition's name.
 * getResult then substitutes those booleans into the rule's expression and evaluates it.
 * evaluateSegment recurses over parentheses and packs the truth value and the stop index into one
 * int.
 */
package kd.wtc.wtes.business.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtes.business.log.TieLogFactory;
import kd.wtc.wtes.business.model.access.AccessDto;
import kd.wtc.wtes.business.model.access.ConditionDto;
import kd.wtc.wtes.business.service.IAccessService;
import kd.wtc.wtes.business.std.datanode.ITimeBucket;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucketStd;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * @Description 取数过滤器规则
 */
public class AccessServiceImpl implements IAccessService {
    /**
     * 查询的编码字段
     */
    private static final String SELECT_PROPERTIES_NUMBER = "number";
    protected static final Log log = TieLogFactory.getLog(AccessServiceImpl.class);
    /**
     * 取数过滤器服务
     */
    private static final HRBaseServiceHelper SERVICE_HELPER = new HRBaseServiceHelper("wtbd_dasoconf");
    /*
     * 考勤状态
     */
    private static final HRBaseServiceHelper ATTSTS_HELPER = new HRBaseServiceHelper("wtbd_attsts");
    /*
     * 打卡标识
     */
    private static final HRBaseServiceHelper PCTAG_HELPER = new HRBaseServiceHelper("wtbd_pctag");
    // 属性映射
    private static final Map<String, Function<ITimeBucket, Object>> MAPPING;
    //考勤状态key number,value pkValue
    private static final Map<String, String> ATTENDANCECODEPKMAP = new HashMap<>();
    //打卡标识key number,value pkValue
    private static final Map<String, String> PUNCHCARDTAGMAP = new HashMap<>();

    static{
        // Both queries pass a null filter, so every record of each entity is read; the maps
        // translate a number held by a time bucket into that record's primary key string, which
        // the *.id conditions compare against.
        DynamicObject[] attstsobjects = ATTSTS_HELPER.query(SELECT_PROPERTIES_NUMBER, null);
        DynamicObject[] pctagobjects = PCTAG_HELPER.query(SELECT_PROPERTIES_NUMBER, null);
        for(DynamicObject dynamicObject: attstsobjects){
            ATTENDANCECODEPKMAP.put(dynamicObject.getString(SELECT_PROPERTIES_NUMBER),dynamicObject.getPkValue().toString());
        }
        for(DynamicObject dynamicObject: pctagobjects){
            PUNCHCARDTAGMAP.put(dynamicObject.getString(SELECT_PROPERTIES_NUMBER),dynamicObject.getPkValue().toString());
        }
        // Keys are condition params without the 'bucket.wtte_buckettime.' prefix; absent date
        // attributes or shift properties become an empty string so is_null can match them.
        MAPPING = new HashMap<>();
        MAPPING.put("dateattribute", tb -> Objects.isNull(tb.getDateAttribute()) ? "" : tb.getDateAttribute().code);
        MAPPING.put("off", tb -> String.valueOf(tb.getShiftSpec().isOff()));
        MAPPING.put("shifttimebucketproperty", tb -> Objects.isNull(tb.getShiftTimeBucketProperty()) ? "" : tb.getShiftTimeBucketProperty().code);
        MAPPING.put("timebucketposition",tb -> tb.getTimeBucketPosition().code);
        // Collects one code per flag that is set, so a bucket on a business trip with overtime
        // yields [1030_S, 1010_S]; with no flag set the list is empty and is evaluated as an empty
        // string.
        MAPPING.put("attendancebilltag",tb->{
            List<String> result = new ArrayList<>();
            if(tb.getAttendanceBillTag().isOnBusiness()){
                result.add("1030_S"); //出差
            }
            if(tb.getAttendanceBillTag().isOnVacation()){
                result.add("1020_S");//请假
            }
            if(tb.getAttendanceBillTag().isOverTime()){
                result.add("1010_S");//加班
            }
            return result;
        });
        // A punch tag number missing from PUNCHCARDTAGMAP yields null, which
        // accessFilterByCondition compares as an empty string.
        MAPPING.put("punchcardtag.id", tb -> PUNCHCARDTAGMAP.get(tb.getPunchCardTag()));
        MAPPING.put("attstatuslist.id", tb -> tb.getAttendanceStatusList().stream().map(ATTENDANCECODEPKMAP::get).collect(Collectors.toList()));
        MAPPING.put("absencebillstate",ITimeBucket::getAbsenceBillState);
        MAPPING.put("travelbillstate",ITimeBucket::getTravelBillState);
        MAPPING.put("shifttimebucketseq",tb -> tb.getShiftTimeBucketSeqId().toString());

    }
    /**
     * 取数过滤接口
     *
     * @param rawtimeList 原时间
     * @param pk          取数策略pk
     */
    @Override
    public List<TieDataNodeStd> accessFilter(List<TieDataNodeStd> rawtimeList, Long pk) {
        // Only the 'conditions' field is loaded; a pk with no configuration raises an error rather
        // than returning the list unfiltered.
        DynamicObject dynamicObject = SERVICE_HELPER.queryOne("conditions", pk);
        if (dynamicObject != null) {
            String conditions = dynamicObject.getString("conditions");
            rawtimeList = accessFilterByCondition(rawtimeList, conditions);
        } else {
            log.error("---不存在对应取数配置!---");
            throw new WtesException(ResManager.loadKDString("---不存在对应取数配置!---",
                    "AccessServiceImpl_0", "wtc-wtes-business", new Object[0]));

        }
        return rawtimeList;
    }
    /**
     * 取数过滤器步骤
     * 1 按条件项取出时段的属性值
     * 2 把属性值按条件项转化为条件的true、false
     * 3 把true/false 按条件名存入map中
     * 4 使用map作为入参 解析条件表达式
     */
    @Override
    public List<TieDataNodeStd> accessFilterByCondition(List<TieDataNodeStd> rawtimeList,
        String conditions) {
        AccessDto accessDto;
        //解析过滤条件json
        try {
            // Any parse failure is rethrown as WtesException carrying the raw conditions text.
            accessDto = SerializationUtils.fromJsonString(conditions, AccessDto.class);
        } catch (Exception e) {
            throw new WtesException(e,ResManager.loadKDString("无法解析过滤表达式:",
                "AccessServiceImpl_1", "wtc-wtes-business", new Object[]{conditions}));
        }
        List<ConditionDto> conditionList = accessDto.getConditionList();
        String conditionExpressStr = accessDto.getConditionExpressStr();
        // One map serves every bucket in the stream; entries are keyed by condition name, so each
        // bucket's putMap calls write over the same names before getResult reads them.
        Map<String, Boolean> map = new HashMap<>(16);
        List<TieDataNodeStd> filterList = rawtimeList.stream().filter(rawtime -> {
            // Nodes that are not TimeBucketStd are dropped from the result.
            if (rawtime instanceof TimeBucketStd) {
                TimeBucketStd timeBucket = (TimeBucketStd) rawtime;
                for (ConditionDto dto : conditionList) {
                    String param = dto.getParam();
                    // For example 'bucket.wtte_buckettime.off' becomes 'off', the MAPPING key.
                    String substring = param.replace("bucket.wtte_buckettime.", "");
                    Object invoke = MAPPING.get(substring).apply(timeBucket);
                    if (invoke instanceof List) {
                        List<String> bucketProps = (List<String>) invoke;
                        //当没有数据时默认给""
                        if(CollectionUtils.isEmpty(bucketProps)){
                            putMap(dto, "", map);
                            continue;
                        }
                        // Each element overwrites the same entry until one decides: a true result for
                        // ==, in and the null checks, a false result for != and not_in.
                        boolean negated = "!=".equals(dto.getOperators()) || "not_in".equals(dto.getOperators());
                        // If no element decides, the last element's outcome stays: 'in' with value
                        // 'A,B' over [C, A] stops at A with true, while over [C, D] it ends with
                        // false.
                        for( String bucketProp : bucketProps){
                            putMap(dto, bucketProp, map);
                            if (Boolean.valueOf(!negated).equals(map.get(dto.getName()))) {
                                break;
                            }
                        }
                    } else if (invoke == null || invoke instanceof String){
                        String bucketProp = invoke == null ? "" : (String) invoke;
                        putMap(dto, bucketProp, map);
                    }
                }
                //打印原条件以及转化后的条件
                StringBuilder sb = new StringBuilder();
                sb.append(rawtime);
                sb.append(ResManager.loadKDString("---过滤表达式:","AccessServiceImpl_2",
                        "wtc-wtes-business",new Object[0]));
                sb.append(map);
                log.info("AccessServiceImpl filter:" + sb);
                return getResult(conditionExpressStr, map);
            }
            return false;
        }).collect(Collectors.toList());

        return filterList;
    }

    /**
     * Computes one condition's truth for a single property value and stores it under the
     * condition's name; an unrecognized operator leaves that name's entry as it was.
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
            case "in":
                List<String> list = transformer2List(value);
                map.put(name, list.contains(bucketProp));
                break;
            case "not_in":
                list = transformer2List(value);
                map.put(name, !list.contains(bucketProp));
                break;
            case "is_null":
                map.put(name, HRStringUtils.isEmpty(bucketProp));
                break;
            case "is_not_null":
                map.put(name, HRStringUtils.isNotEmpty(bucketProp));
                break;
            default: break;
        }
    }

    /**
     * Splits on commas without trimming, so 'A, B' yields 'A' and ' B', and in/not_in then need
     * exact matches.
     */
    private static List<String> transformer2List(String value){
        String[] split = value.split(",");
        return Arrays.stream(split).collect(Collectors.toList());
    }

    /**
     * Substitutes each condition's truth as 1 or 0 into the expression and evaluates it; every
     * occurrence of 'and' and 'or' becomes & and | before substitution.
     */
    public static boolean getResult(String str, Map<String, Boolean> params) {
        // 去除空格
        str = str.replaceAll(" +", "").replaceAll("and", "&").replace("or", "|");
        // 按key长度倒序排列
        Set<Map.Entry<String, Boolean>> entrySet = params.entrySet();
        List<Map.Entry<String, Boolean>> entries = new ArrayList<>(entrySet);
        // Longer names go first so a name contained in another is not replaced inside it: with c1
        // and c10, replacing c1 first would turn c10 into 1 followed by 0.
        entries.sort((a, b) -> b.getKey().length() - a.getKey().length());
        // 替换参数为0,1
        for (Map.Entry<String, Boolean> entry : entries) {
            str = str.replace(entry.getKey(), entry.getValue() ? "1" : "0");
        }
        // 进行运算
        char[] arr = str.toCharArray();
        // After substitution only 0, 1, &, |, ( and ) matter; evaluateSegment skips any other character.
        int segmentResult = evaluateSegment(arr, 0);
        // 第27位为运算结果
        return (segmentResult & 0x8000000) != 0;
    }

    /**
     * Evaluates an expression already written in 0, 1, &, | and parentheses, with no name
     * substitution.
     */
    public static boolean get(String str) {
        char[] arr = str.toCharArray();
        int segmentResult = evaluateSegment(arr, 0);
        // 第27位为运算结果
        return (segmentResult & 0x8000000) != 0;
    }

    // 返回值: 第27位为运算值, 低27位为下标
    private static int evaluateSegment(char[] arr, int beginIdx) {
        // 2<<26 is 0x8000000, the bit getResult tests, so a segment starts as true and its first
        // operand, combined under the default '&', sets the value.
        int culResult = 2<<26; // 运算结果
        char preSign = '&';// 第一个默认为复合 因为需要用他进预赋值
        int len = arr.length;
        int idx = beginIdx;
        // For '1&(0|1)': 1 leaves the value true, & does not skip, the group computes 0 then |1 to
        // give true and returns at index 6, and the outer value stays true.
        for (; idx < len; idx++) {
            char ch = arr[idx];
            if (ch == ')') {
                // Returns the index of this ')' so the caller resumes after the group.
                return idx | culResult;
            } else if (ch == '(') {
                // The recursive call starts after '(' and returns the index of its ')'; masking
                // with 0xf7ffffff clears bit 27 to recover that index, and the loop's increment
                // then moves past the ')'. The group's value is rewritten as '0' or '1' so the
                // branches below combine it like a plain operand.
                int segmentResult = evaluateSegment(arr, idx + 1);
                int subAns = (segmentResult & 0x8000000);
                int newIdx = (segmentResult & 0xf7ffffff);
                ch = (subAns == 0) ? '0' : '1';// 重新给符号赋值 计算子括号中表达式得值
                idx = newIdx;// 重新赋值下标给idx 要跳过括号中所有得字符
            }
            if (ch == '|') {
                preSign = ch;
                // With the value already true, the rest of this level is skipped: getIdx4CurLevel
                // finds the level's ')' or the end, and the -1 lets the loop increment land on it.
                if (culResult != 0) { // 短路优化&&计算优化 1|2 = 1
                    idx = getIdx4CurLevel(arr, (idx + 1)) - 1; // 跳过下一个可计算的子表达式
                }
            } else if (ch == '&') {
                preSign = ch;
                // With the value false, only the next operand is skipped, either a whole group up
                // to its ')' or one character; in '0&1' the index moves from 1 to 2 and the loop
                // ends at 3 with false.
                if (culResult == 0) { // 短路优化&&计算优化 0&2 = 0
                    idx = (idx + 1 < len && arr[idx + 1] == '(') ? getIdx4CurLevel(arr, (idx + 2)) : idx + 1; // 跳过下一个可计算的子表达式
                }
            } else if (ch == '1') {
                // A 1 changes the value only after '|', since x&1 keeps x; likewise a 0 changes it
                // only after '&', since x|0 keeps x.
                if (preSign == '|') {
                    culResult = 2<<26;
                }
            } else if (ch == '0') {
                if (preSign == '&') {
                    culResult = 0;
                }
            }
        }
        return idx | culResult;
    }

    // 获取当前层级下的idx
    private static int getIdx4CurLevel(char[] arr, int beginIdx) {
        int len = arr.length;
        int idx = beginIdx;
        int count = 0;
        for (; idx < len; idx++) {
            char ch = arr[idx];
            if (ch == '(') {
                count++;
            } else if (ch == ')') {
                if (count == 0) {
                    return idx;
                }
                count--;
            }
        }
        return idx;
    }
}
