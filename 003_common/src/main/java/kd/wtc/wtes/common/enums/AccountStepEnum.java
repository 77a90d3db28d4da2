/*
 * Lists the accounting steps. Each step carries its own code, a display name from a
 * MultiLangEnumBridge, the phase it belongs to and a step code within that phase. Phase codes such
 * as "OT" or "VA" group steps under the stages of AccountStageTypeEnum, and step codes such as
 * "OT_1" to "OT_4" number the steps within a phase. The from method maps a stored code back to a
 * constant. When nothing matches it returns UNKNOWN, whose code, phase and step are all "X".
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * @program: wtc
 * @description: 核算步骤枚举
 */
public enum  AccountStepEnum {

    /**
     * 日期归属
     */
    DA_1010_S("DA_1010_S", new MultiLangEnumBridge("日期归属", AccountStepEnum.class.getSimpleName() + "_0", "wtc-wtes-common"),"RA","RA_2"),
    /**
     * 加班初始化
     */
    OT_1010_S("OT_1010_S", new MultiLangEnumBridge("加班初始化", AccountStepEnum.class.getSimpleName() + "_1", "wtc-wtes-common"),"OT","OT_1"),
    /**
     * 加班起算
     */
    OT_1020_S("OT_1020_S", new MultiLangEnumBridge("加班起算", AccountStepEnum.class.getSimpleName() + "_2", "wtc-wtes-common"),"OT","OT_2"),
    /**
     * 加班扣减
     */
    OT_1030_S("OT_1030_S", new MultiLangEnumBridge("加班扣减", AccountStepEnum.class.getSimpleName() + "_3", "wtc-wtes-common"),"OT","OT_3"),
    /**
     * 加班舍入
     */
    OT_1040_S("OT_1040_S", new MultiLangEnumBridge("加班舍入", AccountStepEnum.class.getSimpleName() + "_4", "wtc-wtes-common"),"OT","OT_4"),
    /**
     * 休假初始化
     */
    LE_1010_S("LE_1010_S", new MultiLangEnumBridge("休假初始化", AccountStepEnum.class.getSimpleName() + "_5", "wtc-wtes-common"),"VA","VA_1"),
    /**
     * 休假舍入
     */
    LE_1020_S("LE_1020_S", new MultiLangEnumBridge("休假舍入", AccountStepEnum.class.getSimpleName() + "_6", "wtc-wtes-common"),"VA","VA_2"),
    /**
     * 前置假抵扣
     */
    LE_1030_S("LE_1030_S", new MultiLangEnumBridge("前置假抵扣", AccountStepEnum.class.getSimpleName() + "_7", "wtc-wtes-common"),"VA","VA_3"),
    /**
     * 出差初始化
     */
    BT_1010_S("BT_1010_S", new MultiLangEnumBridge("出差初始化", AccountStepEnum.class.getSimpleName() + "_8", "wtc-wtes-common"),"TL","TL_1"),
    /**
     * 出差舍入
     */
    BT_1020_S("BT_1020_S", new MultiLangEnumBridge("出差舍入", AccountStepEnum.class.getSimpleName() + "_9", "wtc-wtes-common"),"TL","TL_2"),
    /**
     * 异常初始化
     */
    EX_1010_S("EX_1010_S", new MultiLangEnumBridge("异常初始化", AccountStepEnum.class.getSimpleName() + "_10", "wtc-wtes-common"),"EX","EX_1"),
    /**
     * 异常规则匹配
     */
    EX_1020_S("EX_1020_S", new MultiLangEnumBridge("异常规则匹配", AccountStepEnum.class.getSimpleName() + "_11", "wtc-wtes-common"),"EX","EX_2"),
    /**
     * 异常项目转化
     */
    EX_1030_S("EX_1030_S", new MultiLangEnumBridge("异常项目转化", AccountStepEnum.class.getSimpleName() + "_12", "wtc-wtes-common"),"EX","EX_3"),
    /**
     * 增减计算
     */
    RE_1010_S("RE_1010_S", new MultiLangEnumBridge("增减计算", AccountStepEnum.class.getSimpleName() + "_13", "wtc-wtes-common"),"INCRDECR","INCRDECR_1"),
    /**
     * 日明细合并
     */
    DR_1010_S("DR_1010_S", new MultiLangEnumBridge("日明细合并", AccountStepEnum.class.getSimpleName() + "_14", "wtc-wtes-common"),"RECORD","RECORD_1"),
    /**
     * 出勤计算
     */
    AT_1010_S("AT_1010_S", new MultiLangEnumBridge("出勤计算", AccountStepEnum.class.getSimpleName() + "_15", "wtc-wtes-common"),"ATT","ATT_1"),
    /**
     * 日明细调整
     */
    DADJ_1010_S("DADJ_1010_S", new MultiLangEnumBridge("日明细调整", AccountStepEnum.class.getSimpleName() + "_16", "wtc-wtes-common"),"RECORD_ADJUST","RECORD_3"),
    /**
     * 期间汇总
     */
    PR_1010_S("PR_1010_S", new MultiLangEnumBridge("期间汇总", AccountStepEnum.class.getSimpleName() + "_17", "wtc-wtes-common"),"PHASE_PRRIOD_SUM","PHASE_PRRIOD_SUM_1"),
    /**
     * 未知
     */
    UNKNOWN("X", new MultiLangEnumBridge("未知", AccountStepEnum.class.getSimpleName() + "_18", "wtc-wtes-common"),"X","X")
    ;


    private String code;
    private MultiLangEnumBridge name;
    /**
     * Step code inside the phase. It does not always count from 1 or repeat the phase name:
     * DA_1010_S uses "RA_2", and DADJ_1010_S uses "RECORD_3" under phase "RECORD_ADJUST".
     */
    private String stepCode;
    private String phaseCode;


    /**
     * The third argument is the phase code and the fourth is the step code, the reverse of the
     * field declaration order, so new constants must pass the phase first.
     */
    AccountStepEnum(String code, MultiLangEnumBridge name, String phaseCode, String stepCode) {
        this.code = code;
        this.name = name;
        this.stepCode = stepCode;
        this.phaseCode = phaseCode;
    }

    public String getName() {
        return name.loadKDString();
    }

    public String getCode() {
        return code;
    }

    public String getStepCode(){return stepCode;}
    public String getPhaseCode(){return phaseCode;}

    /**
     * Codes here have the full "OT_1010_S" form, so a stage-style code like "1010_S" from
     * AccountStageTypeEnum matches nothing and yields UNKNOWN.
     */
    public static AccountStepEnum from(String code) {
        AccountStepEnum[] accountStepEnumArr = values();
        for (AccountStepEnum accountStepEnum : accountStepEnumArr) {
            // Exact, case-sensitive match, and the first match wins; from("LE_1020_S") returns
            // LE_1020_S with phase "VA" and step "VA_2".
            if (accountStepEnum.code.equals(code)) {
                return accountStepEnum;
            }
        }
        // Null input, unknown input and "X" itself all fall back to UNKNOWN, so the method never
        // returns null.
        return UNKNOWN;
    }

}
