/*
 * Lists the eight should-punch-card pair slots plus NONE, each with a translatable display name
 * and a code. ShouldPunchCardSeqCounter picks slots 1 to 8 by pair index and returns NONE outside
 * an on-duty, in-shift or in-rest bucket.
 */
package kd.wtc.wtes.business.model.rlra;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * <p>应打卡对序号</p>
 *
 */
public enum ShouldPunchCardSeqEnum {

    /**
     * 1对
     */
    SHOULD_PUNCH_CARD_1(new MultiLangEnumBridge("应打卡对_1", "ShouldPunchCardSeqEnum_0",
            "wtc-wtes-business"), "1010_S"),
    /**
     * 2对
     */
    SHOULD_PUNCH_CARD_2(new MultiLangEnumBridge("应打卡对_2", "ShouldPunchCardSeqEnum_1",
            "wtc-wtes-business"), "1020_S"),
    /**
     * 3对
     */
    SHOULD_PUNCH_CARD_3(new MultiLangEnumBridge("应打卡对_3", "ShouldPunchCardSeqEnum_2",
            "wtc-wtes-business"), "1030_S"),
    /**
     * 4对
     */
    SHOULD_PUNCH_CARD_4(new MultiLangEnumBridge("应打卡对_4", "ShouldPunchCardSeqEnum_3",
            "wtc-wtes-business"), "1040_S"),
    /**
     * 5对
     */
    SHOULD_PUNCH_CARD_5(new MultiLangEnumBridge("应打卡对_5", "ShouldPunchCardSeqEnum_4",
            "wtc-wtes-business"), "1050_S"),
    /**
     * 6对
     */
    SHOULD_PUNCH_CARD_6(new MultiLangEnumBridge("应打卡对_6", "ShouldPunchCardSeqEnum_5",
            "wtc-wtes-business"), "1060_S"),
    /**
     * 7对
     */
    SHOULD_PUNCH_CARD_7(new MultiLangEnumBridge("应打卡对_7", "ShouldPunchCardSeqEnum_6",
            "wtc-wtes-business"), "1070_S"),
    /**
     * 8对
     */
    SHOULD_PUNCH_CARD_8(new MultiLangEnumBridge("应打卡对_8", "ShouldPunchCardSeqEnum_7",
            "wtc-wtes-business"), "1080_S"),
    /**
     * 无
     */
    NONE(new MultiLangEnumBridge("无", "ShouldPunchCardSeqEnum_8",
            "wtc-wtes-business"), "0");

    /**
     * The display text is a MultiLangEnumBridge built from default text, a resource key and the
     * wtc-wtes-business project name.
     */
    public MultiLangEnumBridge name;
    /**
     * Codes rise by ten per slot, from 1010_S for the first pair to 1080_S for the eighth, while
     * NONE uses "0".
     */
    public final String code;

    ShouldPunchCardSeqEnum(MultiLangEnumBridge name, String code) {
        this.name = name;
        this.code = code;
    }
}
