package kd.wtc.wtes.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static kd.wtc.wtes.example.EngineRun.record;
import static kd.wtc.wtes.example.EngineRun.row;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtes.business.model.attconfig.AttConfigConst;
import kd.wtc.wtes.business.report.CalculateReportLabelServiceImpl;

/**
 * The attendance step of the sample accounting plan: planned hours and the custom durations of
 * the attendance rule that the rule engine picks for the attendance plan by shift type (flexible
 * rule for flexible shifts, office rule by default).
 */
class AttendanceItemStepTest {

    private static final long LI_MING = 2001L;
    private static final long WANG_FANG = 2002L;
    /** AT_1010, planned attendance hours. */
    private static final long PLANNED = AttConfigConst.SHOULD_ATT_ITEM_BID;
    /** AT_1030, actual attendance = WT_1010. */
    private static final long ACTUAL = 8201L;
    /** AT_1040, flexible balance = WT_1010 - AT_1010 (flexible rule only). */
    private static final long FLEX_BALANCE = 8202L;
    private static final long WORK_TIME = 8211L;

    @Test
    void flexibleShiftGetsTheBalanceOfItsWorkingTime() throws Exception {
        EngineRun.calc(EngineRun.data(EngineRun.SAMPLE));
        // Wang Fang, flexible shift: 09:30-17:45 on 03-06 is 7.25 h of work, 0.75 h short of 8 h
        assertEquals(28800, record(PLANNED, WANG_FANG, "2026-03-06").getInt("valuesecond"));
        assertEquals(26100, record(ACTUAL, WANG_FANG, "2026-03-06").getInt("valuesecond"));
        DynamicObject balance = record(FLEX_BALANCE, WANG_FANG, "2026-03-06");
        assertEquals(-2700, balance.getInt("valuesecond"));
        assertEquals("-0.75", balance.getString("valuestring"));
        // 09:40-18:50 on 03-02: 10 minutes over
        assertEquals(600, record(FLEX_BALANCE, WANG_FANG, "2026-03-02").getInt("valuesecond"));
        assertEquals("0.17", record(FLEX_BALANCE, WANG_FANG, "2026-03-02").getString("valuestring"));
        // Li Ming, fixed shift: the office rule has actual attendance but no balance
        assertEquals(28800, record(ACTUAL, LI_MING, "2026-03-02").getInt("valuesecond"));
        assertTrue(records(FLEX_BALANCE, LI_MING).isEmpty());
    }

    @Test
    void theShiftTypeChoosesTheRule() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        row(data, "wtbd_shift", 6101L).put("shifttype", "B");
        row(data, "wtbd_shift", 6102L).put("shifttype", "A");
        EngineRun.calc(data);
        // Li Ming now works a flexible shift: 08:58-18:30 on 03-06 is 32 minutes over
        assertEquals(1920, record(FLEX_BALANCE, LI_MING, "2026-03-06").getInt("valuesecond"));
        assertTrue(records(FLEX_BALANCE, WANG_FANG).isEmpty());
        assertEquals(26100, record(ACTUAL, WANG_FANG, "2026-03-06").getInt("valuesecond"));
    }

    @Test
    void withoutARuleTheDayKeepsItsTimeButHasNoAttendanceItems() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // the policy names no default rule (Li Ming's fixed shift), and the flexible rule it
        // names for Wang Fang's shift is not there
        row(data, "brm_policy_edit", 5851L).remove("results");
        data.getJSONArray("wtp_attendrule").remove(row(data, "wtp_attendrule", 5712L));
        EngineRun.calc(data);
        for (long person : new long[]{LI_MING, WANG_FANG}) {
            assertTrue(records(PLANNED, person).isEmpty());
            assertTrue(records(ACTUAL, person).isEmpty());
            assertTrue(records(FLEX_BALANCE, person).isEmpty());
            assertFalse(records(WORK_TIME, person).isEmpty());
            assertEquals("2", EngineRun.detailState("attperson", person));
        }
        // every day of the three persons warns in the calculation report
        String report = new CalculateReportLabelServiceImpl()
                .queryReportOne(EngineRun.rows("wtte_calreport", "subtaskid", 900002L).get(0).getLong("id"));
        assertEquals(3 * 7, report.split("\\[WARNING\\] not find matched attendance rule", -1).length - 1);
    }

    private static List<DynamicObject> records(long item, long person) {
        return EngineRun.rows("wtdtd_attrecord", "attitemid", item).stream()
                .filter(r -> r.getLong("personid") == person).collect(Collectors.toList());
    }
}
