/*
 * Lists the punch-card attendance statuses, each pairing a fixed string code with a multi-language
 * display name. Callers compare against the code, while the display text is produced only when
 * getName is called.
 */
package kd.wtc.wtes.business.model.rlra;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * 打卡考勤状态 枚举value
 */
public enum AttStatusEnum {

    VACATION("1020_S", new MultiLangEnumBridge("休假","AttStatusEnum_0","wtc-wtes-business")),
    LEAVE_POST("1030_S", new MultiLangEnumBridge("出差","AttStatusEnum_1","wtc-wtes-business")),
    OTHER("1040_S", new MultiLangEnumBridge("其他","AttStatusEnum_2","wtc-wtes-business")),
    LEAVEEARLY("1050_S", new MultiLangEnumBridge("早退","AttStatusEnum_3","wtc-wtes-business")),
    SUPPLE("1060_S", new MultiLangEnumBridge("缺卡","AttStatusEnum_4","wtc-wtes-business")),
    ABSENT("1070_S", new MultiLangEnumBridge("旷工","AttStatusEnum_5","wtc-wtes-business")),
    NON_CARD("1080_S", new MultiLangEnumBridge("无需打卡","AttStatusEnum_6","wtc-wtes-business")),
    LATE("1090_S", new MultiLangEnumBridge("迟到","AttStatusEnum_7","wtc-wtes-business")),
    /**
     * 正常打卡
     */
    NORMAL_CARD("1012_S", new MultiLangEnumBridge("正常打卡","AttStatusEnum_8","wtc-wtes-business")),
    OT_BILL("1011_S", new MultiLangEnumBridge("单据加班","AttStatusEnum_9","wtc-wtes-business"));

    /**
     * Each constant stores its code and language bridge exactly as given, with no checks, so codes
     * need not be in order, as NORMAL_CARD with "1012_S" after LATE with "1090_S" shows.
     */
    AttStatusEnum(String code, MultiLangEnumBridge name){
        this.code = code;
        this.name = name;
    }

    /**
     * 枚举code
     */
    private String code;
    /**
     * 枚举名称
     */
    private MultiLangEnumBridge name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Calls loadKDString on the stored bridge each time instead of keeping a resolved string.
     */
    public String getName() {
        return name.loadKDString();
    }

    public void setName(MultiLangEnumBridge name) {
        this.name = name;
    }
}
