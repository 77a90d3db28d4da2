/*
 * Lists the origins of a time point as bit flags: effective card 1, shift 2, bill 4, supposed-in
 * 8, supposed-out 16 and date affiliation 32. Each combined constant has a status equal to the OR
 * of its parts. A static map from status to constant lets merge OR two sources and look up the
 * result. hasStatus tests whether every bit of another source is present. Each constant also
 * carries a string number and a localized label.
 */
package kd.wtc.wtes.common.pairtime;

import java.util.HashMap;
import java.util.Map;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * 有效打卡[0]，班次[1]，单据[2]
 *
 */
public enum SourceCode {

    NONE("50", new MultiLangEnumBridge("不存在", "SourceCode_0", "wtc-wtes-common"), 0),           //NONE
    EFFECT_CARD("10", new MultiLangEnumBridge("卡点", "SourceCode_1", "wtc-wtes-common"), 1),    //EFFECT_CARD
    SHIFT_CARD("20", new MultiLangEnumBridge("班次", "SourceCode_2", "wtc-wtes-common"), 2),    //SHIFT
    BILL("30", new MultiLangEnumBridge("单据", "SourceCode_3", "wtc-wtes-common"), 4),            //BILL
    /**
     * Bit 32 appears in no combined constant, so merging TIME_AFFILIATION with any other non-zero
     * source yields null.
     */
    TIME_AFFILIATION("250", new MultiLangEnumBridge("日期归属", "SourceCode_4", "wtc-wtes-common"), 32), //TIME_AFFILIATION
    CARD_SUPPOSED_IN("90", new MultiLangEnumBridge("上班应打卡", "SourceCode_5", "wtc-wtes-common"), 8),    //MORNING_IN
    CARD_SUPPOSED_OUT("100", new MultiLangEnumBridge("下班应打卡", "SourceCode_6", "wtc-wtes-common"), 16),    //MORNING_OUT
    /**
     * Status is computed from constants declared earlier, which are already initialised at this
     * point. For example, SHIFT_AND_IN is 2 | 8 = 10.
     */
    SHIFT_AND_IN("110", new MultiLangEnumBridge("上班应打卡", "SourceCode_5", "wtc-wtes-common"), SourceCode.SHIFT_CARD.getStatus() | SourceCode.CARD_SUPPOSED_IN.getStatus()),    //SHIFT + MORNING_IN
    SHIFT_AND_OUT("120", new MultiLangEnumBridge("下班应打卡", "SourceCode_6", "wtc-wtes-common"), SourceCode.SHIFT_CARD.getStatus() | SourceCode.CARD_SUPPOSED_OUT.getStatus()),    //SHIFT + MORNING_OUT
    CARD_AND_SHIFT("40", new MultiLangEnumBridge("卡点,班次", "SourceCode_7", "wtc-wtes-common"), 3),    //EFFECT_CARD + SHIFT
    CARD_AND_BILL("60", new MultiLangEnumBridge("卡点,单据", "SourceCode_8", "wtc-wtes-common"), 5),         //EFFECT_CARD + BILL
    /**
     * Adding disjoint bits gives the same result as OR: 1 + 8 = 9.
     */
    CARD_AND_IN("130", new MultiLangEnumBridge("卡点,上班应打卡", "SourceCode_9", "wtc-wtes-common"), SourceCode.EFFECT_CARD.getStatus()+SourceCode.CARD_SUPPOSED_IN.getStatus()),    //EFFECT_CARD + MORNING_IN
    CARD_AND_OUT("140", new MultiLangEnumBridge("卡点,下班应打卡", "SourceCode_10", "wtc-wtes-common"), SourceCode.EFFECT_CARD.getStatus()+SourceCode.CARD_SUPPOSED_OUT.getStatus()),    //EFFECT_CARD + MORNING_OUT
    BILL_AND_SHIFT("70", new MultiLangEnumBridge("单据,班次", "SourceCode_11", "wtc-wtes-common"), 6),    //BILL + SHIFT
    BILL_AND_IN("150", new MultiLangEnumBridge("单据,上班应打卡", "SourceCode_12", "wtc-wtes-common"), 12),    //BILL + MORNING_IN
    BILL_AND_OUT("160", new MultiLangEnumBridge("单据,下班应打卡", "SourceCode_13", "wtc-wtes-common"), 20),    //BILL + MORNING_OUT
    CARD_AND_SHIFT_AND_BILL("80", new MultiLangEnumBridge("卡点,班次,单据", "SourceCode_14", "wtc-wtes-common"), 7),    //EFFECT_CARD + SHIFT + BILL
    CARD_AND_SHIFT_AND_IN("170", new MultiLangEnumBridge("卡点,上班应打卡", "SourceCode_9", "wtc-wtes-common"), SourceCode.EFFECT_CARD.getStatus()+SourceCode.CARD_SUPPOSED_IN.getStatus()+SourceCode.SHIFT_CARD.getStatus()),    //EFFECT_CARD + SHIFT + MORNING_IN
    CARD_AND_SHIFT_AND_OUT("180", new MultiLangEnumBridge("卡点,下班应打卡", "SourceCode_10", "wtc-wtes-common"), SourceCode.EFFECT_CARD.getStatus()+SourceCode.CARD_SUPPOSED_OUT.getStatus()+SourceCode.SHIFT_CARD.getStatus()),    //EFFECT_CARD + SHIFT + MORNING_OUT
    CARD_AND_IN_AND_BILL("190", new MultiLangEnumBridge("卡点,上班应打卡,单据", "SourceCode_15", "wtc-wtes-common"), 13),    //EFFECT_CARD + BILL + MORNING_IN
    CARD_AND_OUT_AND_BILL("200", new MultiLangEnumBridge("卡点,下班应打卡,单据", "SourceCode_16", "wtc-wtes-common"), 21),    //EFFECT_CARD + BILL + MORNING_OUT
    SHIFT_AND_IN_AND_BILL("210", new MultiLangEnumBridge("上班应打卡,单据", "SourceCode_17", "wtc-wtes-common"), 14),    //SHIFT + BILL + MORNING_IN
    SHIFT_AND_OUT_AND_BILL("220", new MultiLangEnumBridge("下班应打卡,单据", "SourceCode_18", "wtc-wtes-common"), 22),    //SHIFT + BILL + MORNING_OUT
    CARD_AND_SHIFT_AND_IN_AND_BILL("230", new MultiLangEnumBridge("卡点,上班应打卡,单据", "SourceCode_15", "wtc-wtes-common"), 15),    //EFFECT_CARD + SHIFT + BILL + MORNING_IN
    CARD_AND_SHIFT_AND_OUT_AND_BILL("240", new MultiLangEnumBridge("卡点,下班应打卡,单据", "SourceCode_16", "wtc-wtes-common"), 23);    //EFFECT_CARD + SHIFT + BILL + MORNING_OUT

    private final int status;

    private final String number;

    private MultiLangEnumBridge name;

    SourceCode(String number, MultiLangEnumBridge name, int status) {
        this.number = number;
        this.name = name;
        this.status = status;

    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name.loadKDString();
    }

    public Integer getStatus() {
        return status;
    }
    /** 
    * @Description:   合并status
    */ 
    public SourceCode merge(SourceCode sourceCode){
        // ORs both masks and looks the result up in STATUS_MAP. For example, EFFECT_CARD (1)
        // merged with SHIFT_AND_IN (10) gives 11, which is CARD_AND_SHIFT_AND_IN. A combination
        // with no constant, such as 8 | 16 = 24, returns null. NONE has status 0, so merging with
        // it returns the other source.
        Integer temp = this.status | sourceCode.getStatus();
        return STATUS_MAP.get(temp);
    }
    
    public boolean hasStatus(SourceCode sourceCode) {
        // Returns true when every bit of the argument is set here. For example,
        // CARD_AND_SHIFT_AND_IN (11) has SHIFT_CARD (2) because 11 & 2 = 2, but it does not have
        // BILL (4). Every source has NONE, since NONE's mask is 0.
        int flag = this.getStatus() & sourceCode.getStatus();
        return flag == sourceCode.getStatus();
    }

    /**
     * Returns true for every constant carrying bit 8, such as CARD_AND_IN and
     * SHIFT_AND_IN_AND_BILL, not only for CARD_SUPPOSED_IN itself.
     */
    public boolean isCardSupposedIn(){
        return this.hasStatus(CARD_SUPPOSED_IN);
    }
    public boolean isCardSupposedOut(){
        return this.hasStatus(CARD_SUPPOSED_OUT);
    }

    /**
     * Filled in the static block once all constants exist. No two constants share a status, so
     * each constant has its own entry.
     */
    private static final Map<Integer, SourceCode> STATUS_MAP = new HashMap<>();

    static {
        for (int i = 0; i < SourceCode.values().length; i++) {
            SourceCode value = SourceCode.values()[i];
            STATUS_MAP.put(value.status, value);
        }
    }
}
