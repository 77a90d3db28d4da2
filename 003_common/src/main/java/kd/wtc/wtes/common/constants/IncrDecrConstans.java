/*
 * Collects the string keys and code values for increase/decrease plans: entity names with the wtp_
 * or wtbd_ prefix, field keys of their entries, and short codes stored in those fields. Every
 * member is implicitly public static final, and the String and int ones are compile-time
 * constants, so their literals are copied into calling classes and a changed value takes effect
 * only once those callers are recompiled. Some values repeat: WTBD_DATE_TYPE_PER and WTP_DATETYPE
 * hold the same string, ATT_PROJECT_MODE and INC_DEC_RELATION_ADD are both "A", and FIX_TIME_MODE
 * and INC_DEC_RELATION_CUT are both "B". A code therefore only means something together with the
 * field it was read from, and WHOLE_DAY_CODE and DURATION likewise share "1".
 */
package kd.wtc.wtes.common.constants;

/**
 * @Description 增减基础类提出的所有的常量
 */
public interface IncrDecrConstans {

    /**
     * 增减计划历史
     */
    String WTP_INCDECPLANHIS = "wtp_incdecplanhis";

    /**
     * 增减计划
     */
    String WTP_INCDECPLAN = "wtp_incdecplan";

    /**
     * 增减方案历史的规则设置
     */
    String WTP_INCDECPRZENTITY = "wtp_incdecprzentity";

    /**
     * 规则设置
     */
    String INCDECRULE = "incdecrule";

    /**
     * 增减基础-计划规则历史
     */
    String WTP_INCDECRULESHIS = "wtp_incdecruleshis";

    /**
     * 规则 规则设置
     */
    String WTP_RULESSETTINGENTITY = "wtp_rulessettingentity";

    /**
     * 增减基础 - 配置方案
     */
    String INCDECCONFIG = "incdecconfig";

    /**
     * 考勤项目
     */
    String ATTPROJECT = "attproject";

    /**
     * 触发项目
     */
    String TRIGGER_PROJECT = "triggerproject";

    /**
     * 增减基础-配置方案历史
     */
    String WTP_INCDECCONFIGHIS = "wtp_incdecconfighis";

    /**
     * 增减基础-配置方案
     */
    String WTP_INCDECCONFIG = "wtp_incdecconf";

    /**
     * 编号
     */
    String NUMBER = "number";

    /**
     * 是否被引用
     */
    String IS_BE_CITED = "isbecited";

    /**
     * 使用日类型
     */
    String IS_USE_DTP = "isusedtp";

    /**
     * 使用班内时段
     */
    String IS_USE_SI = "isusesi";

    /**
     * 使用班次
     */
    String IS_USE_SL = "isusesl";

    /**
     * 触发方式
     */
    String TRIGGER_MODE = "triggertype";

    /**
     * 最大时长
     */
    String MAXIMUM = "maximum";

    /**
     * 最小时长
     */
    String MINIMUM = "minimum";

    /**
     * 触发时机
     */
    String TRIGGER_TIME = "triggertime";

    /**
     * 如 参数N
     */
    String AMOUNT = "amount";

    /**
     * 日期属性实体
     */
    String WTP_INCDECDTENTITY = "wtp_incdecdtentity";

    /**
     * 增减方案-设置-日属性
     */
    String DATE_PROPERTY = "dateproperty";

    /**
     * 增减计划历史-班次
     */
    String WTP_INCDECSLENTITY = "wtp_incdecslentity";

    /**
     * 排班班次
     */
    String SHIFT = "shift";

    /**
     * 增减计划历史-班内时段
     */
    String WTP_INCDECSIENTITY = "wtp_incdecsientity";

    /**
     * 增减基础-班内时段
     */
    String SHIFT_INNER = "shiftinner";

    /**
     * 增减计划历史-日期类型
     */
    String WTP_INCDECDTPENTITY = "wtp_incdecdtpentity";

    /**
     * 增减计划历史-日期类型-日期类型
     */
    String DATE_TYPE_PERIOD = "datetypeperiod";

    /**
     * 增减计划历史-日期类型-日期类型ID
     */
    String DATE_TYPE_PERIOD_ID = "datetypeperiod.id";

    /**
     * 增减基础-班内时段历史
     */
    String WTP_SHIFTINNERHIS= "wtp_shiftinnerhis";

    /**
     * 增减基础-班内时段
     */
    String WTP_SHIFTINNER= "wtp_shiftinner";

    /**
     * 构建模型
     */
    String BO = "bo";

    /**
     * 构建模型ID
     */
    String BOID = "boid";

    /**
     * 开始时间
     */
    String SHIFT_START_TIME = "shiftstarttime";

    /**
     * 休息时间
     */
    String SHIFT_REST_TIME = "shiftresttime";

    /**
     * 结束时间
     */
    String SHIFT_END_TIME = "shiftendtime";

    /**
     * Field key "shiftofftime", kept with the shift start, rest and end time keys above it; these
     * shift-prefixed keys are separate strings from BEGIN_TIME and END_TIME, which are listed
     * further down near FIX_TIME_ENTITY, so each must be looked up by its own full value.
     */
    String SHIFT_OFF_TIME = "shiftofftime";

    /**
     * 公共-日期类型
     */
    String WTBD_DATE_TYPE_PER = "wtbd_datetypeper";

    /**
     * 日期类型
     */
    String WTP_DATETYPE = "wtbd_datetypeper";

    /**
     * 数据类型
     */
    String DATA_TYPE = "datatype";

    /**
     * 固定时间-实体
     */
    String FIX_TIME_ENTITY = "fixtimeentity";

    /**
     * 生效日期
     */
    String STAG_DATE = "stagdate";

    /**
     * 失效日期
     */
    String ETAG_DATE = "etagdate";

    /**
     * 开始时间
     */
    String BEGIN_TIME = "begintime";

    /**
     * 结束时间
     */
    String END_TIME = "endtime";

    /**
     * 每周班次
     */
    String WEEK_ENTRY = "weekentry";

    /**
     * 该天生效
     */
    String DAY_ENABLE = "dayenable";

    /**
     * 星期
     */
    String WEEK_DAY = "weekday";

    /**
     * 时间类型
     */
    String TIME_TYPE = "timetype";

    /**
     * 开始1
     */
    String START1 = "start1";

    /**
     * 开始2
     */
    String START2 = "start2";

    /**
     * 开始3
     */
    String START3 = "start3";

    /**
     * 开始4
     */
    String START4 = "start4";

    /**
     * 开始5
     */
    String START5 = "start5";

    /**
     * 结束1
     */
    String END1 = "end1";

    /**
     * 结束2
     */
    String END2 = "end2";

    /**
     * 结束3
     */
    String END3 = "end3";

    /**
     * 结束4
     */
    String END4 = "end4";

    /**
     * 结束5
     */
    String END5 = "end5";

    /**
     * 星期一
     */
    String MONDAY = "monday";

    /**
     * 星期二
     */
    String TUESDAY = "tuesday";

    /**
     * 星期三
     */
    String WEDNESDAY = "wednesday";

    /**
     * 星期四
     */
    String THURSDAY = "thursday";

    /**
     * 星期五
     */
    String FRIDAY = "friday";

    /**
     * 星期六
     */
    String SATURDAY = "saturday";

    /**
     * 星期日
     */
    String SUNDAY = "sunday";

    /**
     * ID
     */
    String ID = "id";

    /**
     * 数据状态
     */
    String DATA_STATUS = "datastatus";

    /**
     * 固定时间
     */
    String FIX_TIME_CODE= "2";

    /**
     * 周制
     */
    String WEEK_CODE= "3";

    /**
     * 全天
     */
    String WHOLE_DAY_CODE="1";

    /**
     * 固定方式
     */
    String FIX_TIME_MODE="B";

    /**
     * 考勤项目方式
     */
    String ATT_PROJECT_MODE="A";

    /**
     * 0 次数
     */
    String TIMES="0";

    /**
     * 1 时长
     */
    String DURATION="1";



    /**
     * -1
     */
    int NEGATIVE_ONE=-1;

    /**
     * 0
     */
    int ZERO=0;

    /**
     * 1
     */
    int ONE=1;

    /**
     * 2
     */
    int TWO=2;

    /**
     * 增减方案基础
     * 限制条件范围
     */
    String LIMIT_ENTRY = "limitentry";

    /**
     * 序号
     */
    String LIMIT_INDEX = "limitindex";

    /**
     * 考勤项目
     */
    String ATT_ITEMS = "attitems";

    /**
     * 封顶/封底逻辑
     */
    String FLOOR_LOGIC = "floorlogic";

    /**
     * 封顶/封底值
     */
    String FLOOR_VALUE = "floorvalue";

    /**
     * 增减方案-日期类型-日期显性属性
     */
    String DATE_ATT_ENTRY = "dateattentry";

    /**
     * 增减方案-日期类型-日期类型
     */
    String DATE_TYPE_ENTRY = "datetypeentry";

    /**
     * 增减方案-日期类型-日期部分
     */
    String DATE_PART_ENTRY = "datepartentry";

    /**
     * 设置中的 增减属性
     */
    String TAR_ATTITEM = "tarattitem";

    /**
     * 设置中的，选择增减，如 增，减
     */
    String INCDEC_RELATION="incdecrelation";

    /**
     * 增减关系-增
     */
    String INC_DEC_RELATION_ADD="A";

    /**
     * 增减关系 减
     */
    String INC_DEC_RELATION_CUT="B";

    /**
     * 增减的值
     */
    String INCDEC_VALUE="incdecvalue";

    /**
     * 增减方案钟点工的考勤期间
     */
    String CLOCK_PERIOD="clockperiod";

    /**
     * 考勤项目值
     */
    String ATT_VALUE="attValue";


    /**
     * 条件
     */
    String CONDITION="condition";


    /**
     * 日类型属性基础资料
     */
    String FBASEDATAID_ID="fbasedataid.id";
}
