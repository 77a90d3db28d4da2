/*
 * Names the variables loaded when accounting is initialised, such as attendance files, rosters,
 * valid cards, shift definitions, rounding rules and the date range. Each of the 24 constants has
 * a code identical to its own constant name and a display name built from a MultiLangEnumBridge.
 * Unlike the other enums here, it has no from method and no UNKNOWN constant. Its only lookup,
 * getNamefromCode, turns a code into its display name and hands back the code itself when nothing
 * matches.
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * @Description 核算初始化变量名称枚举
 */
public enum InitVariableEnum {
    /**
     * 档案柜
     */
    ATT_FILE("ATT_FILE", new MultiLangEnumBridge("档案柜", InitVariableEnum.class.getSimpleName() + "_0", "wtc-wtes-common")),
    /**
     * 排班表
     */
    ROSTER("ROSTER", new MultiLangEnumBridge("排班表", InitVariableEnum.class.getSimpleName() + "_1", "wtc-wtes-common")),
    /**
     * 有效卡
     */
    LOGIC_CARD("LOGIC_CARD", new MultiLangEnumBridge("有效卡", InitVariableEnum.class.getSimpleName() + "_2", "wtc-wtes-common")),
    /**
     * 班次定义
     */
    SHIFT_SPEC("SHIFT_SPEC", new MultiLangEnumBridge("班次定义", InitVariableEnum.class.getSimpleName() + "_3", "wtc-wtes-common")),
    /**
     * 考勤项目定义
     */
    ATT_ITEM_SPEC("ATT_ITEM_SPEC", new MultiLangEnumBridge("考勤项目定义", InitVariableEnum.class.getSimpleName() + "_4", "wtc-wtes-common")),
    /**
     * 单据时段信息
     */
    BILL_TIME_BUCKET("BILL_TIME_BUCKET", new MultiLangEnumBridge("单据时段信息", InitVariableEnum.class.getSimpleName() + "_5", "wtc-wtes-common")),
    /**
     * 假期最小抵扣
     */
    VA_MIN_DEDUCT("VA_MIN_DEDUCT", new MultiLangEnumBridge("休假计算-假期最小抵扣值", InitVariableEnum.class.getSimpleName() + "_6", "wtc-wtes-common")),
    /**
     * 人员考勤期间
     */
    ATT_PERIOD("ATT_PERIOD", new MultiLangEnumBridge("人员考勤期间", InitVariableEnum.class.getSimpleName() + "_7", "wtc-wtes-common")),
    /**
     * 舍入规则
     */
    ROUND_SPEC("ROUND_SPEC", new MultiLangEnumBridge("舍入规则", InitVariableEnum.class.getSimpleName() + "_8", "wtc-wtes-common")),
    /**
     * 加班舍入规则应用参数
     */
    ROUND_PARAM("ROUND_PARAM", new MultiLangEnumBridge("加班舍入规则应用参数", InitVariableEnum.class.getSimpleName() + "_9", "wtc-wtes-common")),
    /**
     * 打卡标识定义
     */
    CHECKPOINT_TAG("CHECKPOINT_TAG", new MultiLangEnumBridge("打卡标识定义", InitVariableEnum.class.getSimpleName() + "_10", "wtc-wtes-common")),
    /**
     * 出勤状态定义
     */
    ATT_STATUS_RELATION("ATT_STATUS_RELATION", new MultiLangEnumBridge("出勤状态定义", InitVariableEnum.class.getSimpleName() + "_11", "wtc-wtes-common")),
    /**
     * 考勤项目对标签状态定义
     */
    ATT_LABEL_RELATION("ATT_LABEL_RELATION", new MultiLangEnumBridge("考勤项目对标签状态定义", InitVariableEnum.class.getSimpleName() + "_12", "wtc-wtes-common")),

    /**
     * 假期映射表
     */
    HOLIDAY_MAP("HOLIDAY_MAP", new MultiLangEnumBridge("假期映射表", InitVariableEnum.class.getSimpleName() + "_13", "wtc-wtes-common")),

    /**
     * 出勤配置
     */
    ATT_CONFIG("ATT_CONFIG", new MultiLangEnumBridge("出勤配置", InitVariableEnum.class.getSimpleName() + "_14", "wtc-wtes-common")),

    /**
     * 配置组合
     */
    CONFIG_MIX("CONFIG_MIX", new MultiLangEnumBridge("配置组合", InitVariableEnum.class.getSimpleName() + "_15", "wtc-wtes-common")),

    /**
     * 人员映射
     */
    ATT_PERINFO("ATT_PERINFO", new MultiLangEnumBridge("人员映射", InitVariableEnum.class.getSimpleName() + "_16", "wtc-wtes-common")),
    /**
     * 核算结果调整
     */
    ATT_RECORD_ADJUST("ATT_RECORD_ADJUST", new MultiLangEnumBridge("核算结果调整", InitVariableEnum.class.getSimpleName() + "_17", "wtc-wtes-common")),
    /**
     * 计算消息记录
     */
    COUNT_MSG_CONTENT("COUNT_MSG_CONTENT", new MultiLangEnumBridge("计算消息记录", InitVariableEnum.class.getSimpleName() + "_18", "wtc-wtes-common")),
    /**
     * 应打卡对
     */
    PUNCH_CARD_PAIR("PUNCH_CARD_PAIR", new MultiLangEnumBridge("应打卡对", InitVariableEnum.class.getSimpleName() + "_19", "wtc-wtes-common")),
    /**
     * 班次时段
     */
    SHIFT_PERIOD("SHIFT_PERIOD", new MultiLangEnumBridge("班次时段", InitVariableEnum.class.getSimpleName() + "_20", "wtc-wtes-common")),
    /**
     * 规则引擎
     */
    RULE_ENGINE("RULE_ENGINE", new MultiLangEnumBridge("规则引擎", InitVariableEnum.class.getSimpleName() + "_21", "wtc-wtes-common")),
    /**
     * 核算方案信息
     */
    ACCOUNT_PLAN("ACCOUNT_PLAN", new MultiLangEnumBridge("核算方案信息", InitVariableEnum.class.getSimpleName() + "_22", "wtc-wtes-common")),
    /**
     * 日期范围
     */
    DATE_RANGE("DATE_RANGE", new MultiLangEnumBridge("日期范围", InitVariableEnum.class.getSimpleName() + "_23", "wtc-wtes-common"))
    ;


    /**
     * Equal to name() for every constant; for example, ROSTER has code "ROSTER".
     */
    private String code;
    /**
     * Holds the display text, which each getName call resolves again through loadKDString.
     */
    private MultiLangEnumBridge name;

    InitVariableEnum(String code, MultiLangEnumBridge name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * The bridge's default text is the Chinese label given in the constant's declaration.
     */
    public String getName() {
        return this.name.loadKDString();
    }

    /**
     * Returns getName() of the constant whose code matches exactly. Because codes equal the
     * constant names, valueOf would find the same constant, but valueOf throws on an unknown name
     * while this method does not.
     */
    public static String getNamefromCode(String code) {
        InitVariableEnum[] statusEnumArr = InitVariableEnum.values();
        for (InitVariableEnum initEnum : statusEnumArr) {
            // Case-sensitive, so "roster" does not match ROSTER. A null code matches nothing,
            // because equals is called on the constant's code.
            if (initEnum.code.equals(code)) {
                return initEnum.getName();
            }
        }
        // Unmatched input is returned unchanged, so getNamefromCode("FOO") returns "FOO" and a
        // null code returns null. Callers get a usable label for unknown variables instead of an
        // exception.
        return code;
    }
}
