/*
 * Lists the rule-engine plan kinds, each tying a short flag (equal to the constant's own name) to
 * a scene number and a localized display name. Callers turn a flag into its constant or scene
 * number, or turn a form id into a flag. Lookups by flag scan every constant, and lookups by form
 * id use a fixed switch.
 */
package kd.wtc.wtes.business.model.ruleengine;

import kd.bos.config.client.util.StringUtils;
import kd.wtc.wtbs.common.MultiLangEnumBridge;

public enum EnginePlanEnum {

    vp("vp", "wtc_scene_vacation", new MultiLangEnumBridge("休假方案", "EnginePlanEnum_0", "wtc-wtes-business")),
    tp("tp", "wtc_scene_tp", new MultiLangEnumBridge("出差方案", "EnginePlanEnum_1", "wtc-wtes-business")),
    otp("otp", "wtc_scene_otp", new MultiLangEnumBridge("加班方案", "EnginePlanEnum_2", "wtc-wtes-business")),
    exs("exs", "wtc_scene_exception", new MultiLangEnumBridge("异常方案", "EnginePlanEnum_3", "wtc-wtes-business")),
    idp("idp", "wtc_scene_idp", new MultiLangEnumBridge("增减方案", "EnginePlanEnum_4", "wtc-wtes-business")),
    mhs("mhs", "wtc_scene_mhs", new MultiLangEnumBridge("工时解析方案", "EnginePlanEnum_5", "wtc-wtes-business")),
    cp("cp", "wtc_scene_cp", new MultiLangEnumBridge("合规性方案", "EnginePlanEnum_6", "wtc-wtes-business")),
    cul("cul", "wtc_scene_cul", new MultiLangEnumBridge("累计方案", "EnginePlanEnum_7", "wtc-wtes-business"));

    private final String planFlag;
    private final String sceneNumber;
    private MultiLangEnumBridge planName;

    EnginePlanEnum(String planFlag, String sceneNumber, MultiLangEnumBridge planName) {
        this.planFlag = planFlag;
        this.sceneNumber = sceneNumber;
        this.planName = planName;
    }

    /**
     * An unknown or null flag gives StringUtils.getEmpty() rather than null, so callers need no
     * null check on the result.
     */
    public static String getSceneNumberByPlanFlag(String planFlag) {
        EnginePlanEnum planEnum = EnginePlanEnum.getPlanEnum(planFlag);
        return planEnum == null ? StringUtils.getEmpty() :  planEnum.getSceneNumber();
    }

    /**
     * The match is case-sensitive because it uses String.equals. A null key matches nothing, since
     * equals(null) is false, so the method returns null.
     */
    public static EnginePlanEnum getPlanEnum(String key) {
        EnginePlanEnum[] planEnumArr = values();
        for (EnginePlanEnum planEnum : planEnumArr) {
            if (planEnum.getPlanFlag().equals(key)) {
                return planEnum;
            }
        }
        return null;
    }

    /**
     * Only six form ids are mapped: mhs and cp have no case, and any other id returns an empty
     * string. A null formId throws NullPointerException from the string switch. For example
     * "wtp_culplan" returns "cul".
     */
    public static String getPlanFlagByFormId(String formId) {
        switch (formId) {
            case "wtp_vacationplan":
                return vp.getPlanFlag();
            case "wtp_exscheme":
                return exs.getPlanFlag();
            case "wtp_taplan":
                return tp.getPlanFlag();
            case "wtp_otplan":
                return otp.getPlanFlag();
            case "wtp_incdecplan":
                return idp.getPlanFlag();
            case "wtp_culplan":
                return cul.getPlanFlag();
            default:
                return "";
        }
    }

    public String getPlanFlag() {
        return planFlag;
    }

    public String getSceneNumber() {
        return sceneNumber;
    }

    /**
     * The localized text is loaded on every call, so it follows the language in effect at that
     * moment.
     */
    public String getPlanName() {
        return planName.loadKDString();
    }
}
