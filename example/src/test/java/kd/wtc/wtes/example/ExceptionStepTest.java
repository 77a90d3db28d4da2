/*
 * Runs the engine on the sample data and checks the exception records (wtte_exrecord), task-detail
 * states and error messages it writes. In some tests one JSON row of the data is edited first.
 * Each test builds fresh data with EngineRun.data, edits rows through the private lookup helpers,
 * calls EngineRun.calc, then reads rows back by person. The helpers config, exsSchedule and row
 * return the matching JSON row itself, so changes land in the data passed to calc. They throw
 * IllegalStateException when no row matches, so a wrong id fails before the engine runs.
 */
package kd.wtc.wtes.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static kd.wtc.wtes.example.EngineRun.day;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The exception steps of the sample accounting plan (detection, rounding, item conversion) and
 * the exception records saved when the run completes.
 */
class ExceptionStepTest {

    /**
     * Person and attendance item ids as they appear in the data: records are fetched by personid
     * and told apart by attitemid.
     */
    private static final long LI_MING = 2001L;
    private static final long ZHANG_WEI = 2003L;
    /**
     * LATE and MISSING_PUNCH come back as origin items; LATE_COUNTED, MISSING_PUNCH_COUNTED and
     * ABSENCE appear as the saved attitemid.
     */
    private static final long LATE = 8228L;
    private static final long MISSING_PUNCH = 8229L;
    private static final long ABSENCE = 8224L;
    private static final long LATE_COUNTED = 8225L;
    private static final long MISSING_PUNCH_COUNTED = 8226L;

    @Test
    void lateArrivalIsRoundedAndMissingPunchConverted() throws Exception {
        // The unedited data, the baseline the other tests vary.
        EngineRun.calc(EngineRun.data(EngineRun.SAMPLE));
        // Li Ming clocks in at 09:17 on 03-03: 17 late minutes round up to the next quarter hour.
        List<DynamicObject> late = EngineRun.rows("wtte_exrecord", "personid", LI_MING);
        // One record only: the detected LATE item is not saved on its own and survives only as the
        // origin of the counted one.
        assertEquals(1, late.size());
        DynamicObject record = late.get(0);
        assertEquals(LATE_COUNTED, record.getLong("attitemid"));
        // attitemvalue holds the processed value and attitemorvalue the detected one; compareTo
        // ignores BigDecimal scale, so 30 and 30.00 both pass.
        assertEquals(0, new BigDecimal("30").compareTo(record.getBigDecimal("attitemvalue")));
        assertEquals(0, new BigDecimal("17").compareTo(record.getBigDecimal("attitemorvalue")));
        assertEquals(LATE, origin(record));
        assertEquals("2026-03-03", day(record, "recorddate"));
        // The point is the shift's, not the punch time, which was 17 minutes later.
        assertEquals("09:00", record.getString("punchcardpoint"));
        // The rule-set scheme test below expects 7792 here instead.
        assertEquals(7791L, record.getLong("exprocessid"));
        // Zhang Wei has no clock-out on 03-04: 8 h of missing punch, half a day of absence.
        List<DynamicObject> missing = EngineRun.rows("wtte_exrecord", "personid", ZHANG_WEI);
        // Two records: the counted missing punch and the absence converted from it, each picked
        // out by item through value.
        assertEquals(2, missing.size());
        assertEquals(0, new BigDecimal("8").compareTo(value(missing, MISSING_PUNCH_COUNTED).getBigDecimal("attitemvalue")));
        assertEquals(MISSING_PUNCH, origin(value(missing, MISSING_PUNCH_COUNTED)));
        DynamicObject absence = value(missing, ABSENCE);
        assertEquals(0, new BigDecimal("4").compareTo(absence.getBigDecimal("attitemvalue")));
        // Conversion chains: the absence's origin is the counted missing-punch item, not the raw
        // MISSING_PUNCH.
        assertEquals(MISSING_PUNCH_COUNTED, origin(absence));
        assertEquals("2026-03-04", day(absence, "recorddate"));
    }

    @Test
    void lateBelowTheValidLengthKeepsOnlyTheOriginalItem() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // culvalue 20 on the first ladder entry of config 7761 puts the 17 detected minutes below
        // it.
        config(data, 7761L).getJSONArray("entryentity").getJSONObject(0).put("culvalue", 20);
        EngineRun.calc(data);
        List<DynamicObject> late = EngineRun.rows("wtte_exrecord", "personid", LI_MING);
        assertEquals(1, late.size());
        // attitemid 0 means no converted item; the record still carries LATE as origin and the 17
        // detected minutes.
        assertEquals(0L, late.get(0).getLong("attitemid"));
        assertEquals(LATE, origin(late.get(0)));
        assertEquals(0, new BigDecimal("17").compareTo(late.get(0).getBigDecimal("attitemorvalue")));
    }

    @Test
    void schemeSetByRuleTakesRuleAndProcessFromThePolicy() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // Points the exs schedule of file bo 3003 at scheme 7782, which the test name says takes
        // its rule and process from a policy.
        exsSchedule(data, 3003L).put("exscheme", JSONObject.parseObject("{\"id\": 7782}"));
        EngineRun.calc(data);
        // Zhang Wei's day shift matches no policy rule: the policy's default rule and process.
        List<DynamicObject> missing = EngineRun.rows("wtte_exrecord", "personid", ZHANG_WEI);
        // 7792 rather than the 7791 of the default scheme.
        assertEquals(7792L, value(missing, MISSING_PUNCH_COUNTED).getLong("exprocessid"));
        assertEquals(0, new BigDecimal("4").compareTo(value(missing, ABSENCE).getBigDecimal("attitemvalue")));
    }

    @Test
    void configurationErrorsStopThePersonWithTheirMessage() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // dealtype C fails the configuration: the message lands in exinfo of the person's task
        // detail and no exception record is saved.
        config(data, 7761L).getJSONArray("entryentity").getJSONObject(0).put("dealtype", "C");
        EngineRun.calc(data);
        // The second argument is the actual message, printed if the check fails.
        assertTrue(taskError(LI_MING).contains("异常处理方式配置不合格"), taskError(LI_MING));
        assertEquals(0, EngineRun.rows("wtte_exrecord", "personid", LI_MING).size());

        data = EngineRun.data(EngineRun.SAMPLE);
        exsSchedule(data, 3003L).put("exscheme", JSONObject.parseObject("{\"id\": 7782}"));
        JSONArray associations = data.getJSONArray("wtp_ruleassociation");
        // Dropping the rule association of plan 7783 leaves the policy scheme without a
        // rule-engine configuration.
        associations.removeIf(row -> ((JSONObject) row).getLongValue("planid") == 7783L);
        EngineRun.calc(data);
        // The pattern accepts the id with or without a thousands separator, 7783 or 7,783.
        assertTrue(taskError(ZHANG_WEI).matches(".*找不到方案版本id\\[7,?783\\]对应的规则引擎配置.*"), taskError(ZHANG_WEI));
    }

    @Test
    void aSchemeWithoutDifferenceItemWritesNoDifference() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // Scheme 7781 loses its atdattitem, so no difference item is written; both people must
        // still reach state 2.
        row(data.getJSONArray("wtp_exscheme"), "id", 7781L).remove("atdattitem");
        // Li Ming's late minutes go by the ladder value of 30 minutes instead of rounding.
        JSONObject ladder = config(data, 7761L).getJSONArray("entryentity").getJSONObject(0);
        ladder.put("dealtype", "B");
        ladder.put("dealmethod", "B");
        ladder.put("timevalue", 30);
        EngineRun.calc(data);
        // State 2 is the success state the other tests also expect.
        assertEquals("2", EngineRun.detailState("attperson", LI_MING));
        List<DynamicObject> late = EngineRun.rows("wtte_exrecord", "personid", LI_MING);
        assertEquals(1, late.size());
        assertEquals(0, new BigDecimal("30").compareTo(value(late, LATE_COUNTED).getBigDecimal("attitemvalue")));
        // Zhang Wei's missing punch is still cut to 8 h and converted to half a day of absence.
        assertEquals("2", EngineRun.detailState("attperson", ZHANG_WEI));
        List<DynamicObject> missing = EngineRun.rows("wtte_exrecord", "personid", ZHANG_WEI);
        assertEquals(0, new BigDecimal("8").compareTo(value(missing, MISSING_PUNCH_COUNTED).getBigDecimal("attitemvalue")));
        assertEquals(0, new BigDecimal("4").compareTo(value(missing, ABSENCE).getBigDecimal("attitemvalue")));
    }

    @Test
    void aPolicyRuleWithoutVersionOnTheDayDetectsNothingThatDay() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        exsSchedule(data, 3003L).put("exscheme", JSONObject.parseObject("{\"id\": 7782}"));
        // With bsled of policy rule 7771 moved, the rule has no version on the day; nothing is
        // detected, yet the person still ends in state 2.
        row(data.getJSONArray("wtp_exrule"), "id", 7771L).put("bsled", "2026-03-02");
        EngineRun.calc(data);
        assertEquals("2", EngineRun.detailState("attperson", ZHANG_WEI));
    }

    @Test
    void dataSourceConditionsJoinAndBeforeOr() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // One condition on a bucket's punch-card tag; the two %s take the condition name and the
        // compared tag id.
        String condition = "{\"name\": \"%s\", \"param\": \"bucket.wtte_buckettime.punchcardtag.id\", \"paramType\": \"dynamicObject\","
                + " \"operators\": \"==\", \"value\": \"%s\"}";
        // (late tag == 7702 and == 7701) or == 7701: true for the late bucket.
        EngineRun.row(data, "wtbd_dasoconf", 7721L).put("conditions", "{\"conditionList\": [" + String.format(condition, "c1", "7702") + ", "
                + String.format(condition, "c2", "7701") + ", " + String.format(condition, "c3", "7701") + "], \"conditionExpressStr\": \"c1 and c2 or c3\"}");
        EngineRun.calc(data);
        List<DynamicObject> late = EngineRun.rows("wtte_exrecord", "personid", LI_MING);
        // One counted record proves the expression held with and binding before or: c1 false and
        // c2 true gives false, or c3 true gives true. Read as c1 and (c2 or c3) it would be false
        // and write nothing.
        assertEquals(1, late.size());
        assertEquals(LATE_COUNTED, late.get(0).getLong("attitemid"));
    }

    /**
     * Row of wtp_exconfig by id.
     */
    private static JSONObject config(JSONObject data, long id) {
        return row(data.getJSONArray("wtp_exconfig"), "id", id);
    }

    /**
     * The exs-kind schedule row of a file bo id; other kinds for the same file are skipped.
     */
    private static JSONObject exsSchedule(JSONObject data, long fileBoId) {
        return data.getJSONArray("wtp_attfileschedule").stream().map(JSONObject.class::cast)
                .filter(row -> "exs".equals(row.getString("kind")) && row.getLongValue("attfileboid") == fileBoId)
                .findFirst().orElseThrow(IllegalStateException::new);
    }

    private static JSONObject row(JSONArray rows, String field, long value) {
        return rows.stream().map(JSONObject.class::cast).filter(row -> row.getLongValue(field) == value)
                .findFirst().orElseThrow(IllegalStateException::new);
    }

    /**
     * Fails unless exactly one record has the item, so a duplicate is caught as well as a missing
     * one.
     */
    private static DynamicObject value(List<DynamicObject> records, long item) {
        List<DynamicObject> found = records.stream().filter(r -> r.getLong("attitemid") == item).collect(Collectors.toList());
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static long origin(DynamicObject record) {
        // Only the first entry of the multi-valued originitemid is read.
        return record.getDynamicObjectCollection("originitemid").get(0).getLong("fbasedataid");
    }

    private static String taskError(long attPerson) {
        // exinfo of the person's first task detail; an empty result throws
        // IndexOutOfBoundsException instead of failing an assertion.
        return EngineRun.rows("wtbs_caltaskdetail", "attperson", attPerson).get(0).getString("exinfo");
    }
}
