/*
 * Lists the rule engines, each with a plan flag, a scene number and a business app. Every constant
 * here uses its own name as plan flag and "wtp" as app, and only the scene numbers differ.
 */
package kd.wtc.wtes.business.model;

public enum RuleEngineEnum {

    /**
     * 休假引擎
     */
    vp("vp", "wtc_scene_vacation", "wtp"),

    /**
     * 出差引擎
     */
    tp("tp", "wtc_scene_tp", "wtp"),

    /**
     * 外出引擎
     */
    otp("otp", "wtc_scene_otp", "wtp"),

    /**
     * 异常引擎
     */
    exs("exs", "wtc_scene_exception", "wtp"),

    /**
     * 法定例假引擎
     */
    idp("idp", "wtc_scene_idp", "wtp"),


    /**
     * 排班申请引擎
     */
    mhs("mhs", "wtc_scene_mhs", "wtp"),

    /**
     * 排班计算引擎
     */
    cp("cp", "wtc_scene_cp", "wtp"),

    /**
     * 计算引擎
     */
    cul("cul", "wtc_scene_cul", "wtp"),

    /**
     * 考勤引擎
     */
    att("att", "wtc_scene_attendplan", "wtp"),

    /**
     * 自助端规则引擎
     */
    sfs("sfs", "wtc_scene_selfservice", "wtp");

    /**
     * Final and set once in the constructor, so each constant's three values never change at
     * runtime.
     */
    private final String planFlag;
    private final String sceneNumber;
    private final String bizApp;

    RuleEngineEnum(String planFlag, String sceneNumber, String bizApp) {
        this.planFlag = planFlag;
        this.sceneNumber = sceneNumber;
        this.bizApp = bizApp;
    }

    /**
     * For each constant the plan flag equals its name, e.g. vp gives "vp", att gives "att".
     */
    public String getPlanFlag() {
        return planFlag;
    }

    /**
     * The scene number does not always follow the constant name: att maps to
     * "wtc_scene_attendplan" and sfs to "wtc_scene_selfservice".
     */
    public String getSceneNumber() {
        return sceneNumber;
    }

    public String getBizApp() {
        return bizApp;
    }
}
