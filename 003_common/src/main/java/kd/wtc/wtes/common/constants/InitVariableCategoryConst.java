package kd.wtc.wtes.common.constants;

/**
 * @Description 初始化变量分类
 * 	类型包括：
 * ATT_FILE--考勤档案数据
 * ROSTER--排班数据
 * LOGIC_CARD--逻辑打卡记录
 * PUNCH_CARD_PAIR--逻辑打卡结果
 * SHIFT_SPEC--适用规则
 * ATT_ITEM_SPEC--考勤项目详细数据
 * BILL_TIME_BUCKET--对应的时段数据
 * VA_MIN_DEDUCT--汇总数据
 * ATT_PERIOD--考勤期间
 * ROUND_SPEC--取整规则--考勤项目
 * SHIFT_PERIOD--适用规则--班次
 * RULE_ENGINE--规则引擎
 * ACCOUNT_PLAN--积休计划
 * ATT_LABEL_RELATION--考勤结果标签对应关系
 * HOLIDAY_MAP--假期额度变化与考勤结果的映射
 * DATE_TYPE_PERIOD--日期类型
 */
public interface InitVariableCategoryConst {
    /**
     *--考勤档案数据
     */
    String ATT_FILE = "ATT_FILE";

    /**
     *--排班数据
     */
    String ROSTER = "ROSTER";

    /**
     *--逻辑打卡记录
     */
    String LOGIC_CARD = "LOGIC_CARD";

    /**
     *--逻辑打卡结果
     */
    String PUNCH_CARD_PAIR = "PUNCH_CARD_PAIR";

    /**
     *--适用规则
     */
    String SHIFT_SPEC = "SHIFT_SPEC";

    /**
     *--考勤项目详细数据
     */
    String ATT_ITEM_SPEC = "ATT_ITEM_SPEC";

    /**
     *--对应的时段数据
     */
    String BILL_TIME_BUCKET = "BILL_TIME_BUCKET";

    /**
     *--汇总数据
     */
    String VA_MIN_DEDUCT = "VA_MIN_DEDUCT";

    /**
     *--考勤期间
     */
    String ATT_PERIOD = "ATT_PERIOD";

    /**
     *--取整规则--考勤项目
     */
    String ROUND_SPEC = "ROUND_SPEC";

    /**
     *--取整参数
     */
    String ROUND_PARAM = "ROUND_PARAM";

    /**
     * --打卡点标签
     */
    String CHECKPOINT_TAG = "CHECKPOINT_TAG";

    /**
     * --考勤状态标签对应关系
     */
    String ATT_STATUS_RELATION ="ATT_STATUS_RELATION";

    /**
     * --考勤结果标签对应关系
     */
    String ATT_LABEL_RELATION ="ATT_LABEL_RELATION";

    /**
     * --假期额度与考勤结果的映射
     */
    String HOLIDAY_MAP = "HOLIDAY_MAP";

    /**
     * 配置组装数据
     */
    String CONFIG_MIX = "CONFIG_MIX";

    /**
     * 考勤配置
     */
    String ATT_CONFIG = "ATT_CONFIG";

    /**
     * 考勤档案
     */
    String ATT_PERINFO = "ATT_PERINFO";

    /**
     * 考勤调整结果
     */
    String ATT_RECORD_ADJUST = "ATT_RECORD_ADJUST";

    /**
     * 账户统计策略 消息内容
     */
    String COUNT_MSG_CONTENT = "COUNT_MSG_CONTENT";

    /**
     * 适用规则-班次数据
     */
    String SHIFT_PERIOD = "SHIFT_PERIOD";

    /**
     * 规则引擎
     */
    String RULE_ENGINE = "RULE_ENGINE";

    /**
     * 积休计划
     */
    String ACCOUNT_PLAN = "ACCOUNT_PLAN";

    /**
     * 约束-日期区间
     */
    String DATE_RANGE = "DATE_RANGE";

    /**
     * 日期类型
     */
    String DATE_TYPE_PERIOD = "DATE_TYPE_PERIOD";

}
