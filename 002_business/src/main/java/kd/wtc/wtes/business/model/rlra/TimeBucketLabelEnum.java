/*
 * Enumerates the labels a time bucket can carry: attendance, leave, overtime, other, travel,
 * exception, rest and punch-card pairs. Each label has a number code, a translatable name and a
 * fixed long id, all read through getters, and getName resolves the display text through the
 * bridge.
 */
package kd.wtc.wtes.business.model.rlra;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

public enum TimeBucketLabelEnum {

    /**
     * 出勤对
     */
    ATTENDANCE("1010_S", new MultiLangEnumBridge("出勤对", "TimeBucketLabelEnum_0",
            "wtc-wtes-business"), 1295641911347926016L),
    /**
     * 休假对
     */
    VA("1020_S", new MultiLangEnumBridge("休假对", "TimeBucketLabelEnum_1",
            "wtc-wtes-business"), 1295642309437707264L),
    /**
     * 加班对
     */
    OVERTIME("1030_S", new MultiLangEnumBridge("加班对", "TimeBucketLabelEnum_2",
            "wtc-wtes-business"), 1295642608969756672L),
    /**
     * 其他
     */
    OTHER("1040_S", new MultiLangEnumBridge("其他", "TimeBucketLabelEnum_3",
            "wtc-wtes-business"), 1295642789031227392L),
    /**
     * 出差对
     */
    TRAVEL("1050_S", new MultiLangEnumBridge("出差对", "TimeBucketLabelEnum_4",
            "wtc-wtes-business"), 1321042880738910208L),
    /**
     * 异常对
     */
    EX("1060_S", new MultiLangEnumBridge("异常对", "TimeBucketLabelEnum_5",
            "wtc-wtes-business"), 1323928459986099200L),
    /**
     * 休息对
     */
    REST("1070_S", new MultiLangEnumBridge("休息对", "TimeBucketLabelEnum_6",
            "wtc-wtes-business"), 1323928663099463680L),
    /**
     * 打卡对
     */
    PUNCH("1080_S", new MultiLangEnumBridge("打卡对", "TimeBucketLabelEnum_7",
            "wtc-wtes-business"), 1323928663099463691L);


    private final String number;
    private MultiLangEnumBridge name;
    /**
     * The ids are fixed constants stored with each label, so any caller that matches labels by id
     * depends on these exact values.
     */
    private final Long id;

    TimeBucketLabelEnum(String number, MultiLangEnumBridge name, Long id) {
        this.number = number;
        this.name = name;
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The text is loaded through loadKDString on every call and is not cached, so the string comes
     * from the bridge at the time of the call.
     */
    public String getName() {
        return name.loadKDString();
    }

    public Long getId(){
        return id;
    }
}
