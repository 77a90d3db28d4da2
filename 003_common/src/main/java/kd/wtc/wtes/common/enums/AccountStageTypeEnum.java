/*
 * Defines the fixed set of accounting stages. Each stage pairs a stage code such as "1010_S", a
 * display name held in a MultiLangEnumBridge and a phase code such as "OT". The from method
 * resolves codes back to constants by a linear scan and never returns null, because unmatched
 * input falls back to ELSE_1110_S. The phase codes are the same strings AccountStepEnum uses as
 * its phase codes, so a stage and its steps can be matched through getPhaseCode.
 */
package kd.wtc.wtes.common.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * @program: wtc
 * @description: 核算阶段
 */

public enum AccountStageTypeEnum {
    /**
     * 日期归属
     */
    DA_1010_S("1010_S", new MultiLangEnumBridge("日期归属", AccountStageTypeEnum.class.getSimpleName() + "_0", "wtc-wtes-common"),"RA"),
    /**
     * 加班
     */
    OT_1020_S("1020_S", new MultiLangEnumBridge("加班", AccountStageTypeEnum.class.getSimpleName() + "_1", "wtc-wtes-common"),"OT"),
    /**
     * 休假
     */
    VA_1030_S("1030_S", new MultiLangEnumBridge("休假", AccountStageTypeEnum.class.getSimpleName() + "_2", "wtc-wtes-common"),"VA"),
    /**
     * 出差
     */
    TRAVEL_1040_S("1040_S", new MultiLangEnumBridge("出差", AccountStageTypeEnum.class.getSimpleName() + "_3", "wtc-wtes-common"),"TL"),
    /**
     * 异常
     */
    EX_1050_S("1050_S", new MultiLangEnumBridge("异常", AccountStageTypeEnum.class.getSimpleName() + "_4", "wtc-wtes-common"),"EX"),
    /**
     * 增减
     */
    INCRDECR_1060_S("1060_S", new MultiLangEnumBridge("增减", AccountStageTypeEnum.class.getSimpleName() + "_5", "wtc-wtes-common"),"INCRDECR"),
    /**
     * 日明细
     */
    RECORD_1070_S("1070_S", new MultiLangEnumBridge("日明细", AccountStageTypeEnum.class.getSimpleName() + "_6", "wtc-wtes-common"),"RECORD"),
    /**
     * 出勤
     */
    ATT_1080_S("1080_S", new MultiLangEnumBridge("出勤", AccountStageTypeEnum.class.getSimpleName() + "_7", "wtc-wtes-common"),"ATT"),

    /**
     * 日明细调整
     */
    RECORD_ADJUST_1090_S("1090_S", new MultiLangEnumBridge("日明细调整", AccountStageTypeEnum.class.getSimpleName() + "_8", "wtc-wtes-common"),"RECORD_ADJUST"),
    /**
     * 期间汇总
     */
    PRRIOD_SUM_1100_S("1100_S", new MultiLangEnumBridge("期间汇总", AccountStageTypeEnum.class.getSimpleName() + "_9", "wtc-wtes-common"),"PHASE_PRRIOD_SUM"),
    /**
     * 其他
     */
    ELSE_1110_S("1110_S", new MultiLangEnumBridge("其他", AccountStageTypeEnum.class.getSimpleName() + "_10", "wtc-wtes-common"),"ELSE")
    ;


    private String code;
    private MultiLangEnumBridge name;
    /**
     * Phase code shared with AccountStepEnum; for example DA_1010_S carries "RA", the same phase
     * as AccountStepEnum.DA_1010_S.
     */
    private String phaseCode;


    AccountStageTypeEnum(String code, MultiLangEnumBridge name, String phaseCode) {
        this.code = code;
        this.name = name;
        this.phaseCode = phaseCode;
    }

    public String getName() {
        // The text comes from the bridge's loadKDString on every call and is not cached in the
        // enum.
        return name.loadKDString();
    }

    public String getCode() {
        return code;
    }

    public String getPhaseCode(){return phaseCode;}

    public static AccountStageTypeEnum from(String code) {
        AccountStageTypeEnum[] accountStageTypeEnumArr = values();
        for (AccountStageTypeEnum accountStageTypeEnum : accountStageTypeEnumArr) {
            // The comparison is exact and case-sensitive. It is called on the constant's code, so
            // a null argument matches nothing; from("1020_S") returns OT_1020_S.
            if (accountStageTypeEnum.code.equals(code)) {
                return accountStageTypeEnum;
            }
        }
        // Null input, unknown input and "1110_S" all yield ELSE_1110_S, so callers cannot tell an
        // unmatched code from an explicit "other" stage.
        return ELSE_1110_S;
    }

}
