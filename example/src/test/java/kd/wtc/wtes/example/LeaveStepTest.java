/*
 * Runs the engine on the sample data around one leave bill (wtabm_vaapply 7671) and checks the
 * leave records in wtdtd_attrecord. Each test builds fresh data and may edit the bill, rule 7631,
 * plan 7611 or the schedules. It then calls EngineRun.calc and reads records by item, person and
 * day through EngineRun.record and records. billEntry edits the bill's first entry, billDays
 * rewrites that entry as a day bill, and assertNoLeave checks that neither the leave nor the
 * rounding-difference item was written.
 */
package kd.wtc.wtes.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static kd.wtc.wtes.example.EngineRun.record;
import static kd.wtc.wtes.example.EngineRun.records;
import static kd.wtc.wtes.example.EngineRun.row;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The leave phase of the sample accounting plan: leave parameters, rounding and deduction of
 * Li Ming's personal leave bill (03-05, 14:00-16:15) under the standard vacation plan.
 */
class LeaveStepTest {

    /**
     * LEAVE is the leave result item, APPLIED the bill's unrounded time, ROUNDED_DIFF the gap
     * rounding makes, WORK_TIME the normal working time.
     */
    private static final long LI_MING = 2001L;
    private static final long LEAVE = 8243L;
    private static final long APPLIED = 8241L;
    private static final long ROUNDED_DIFF = 2L;
    private static final long WORK_TIME = 8211L;

    @Test
    void leaveBillIsRoundedUpToHalfHours() throws Exception {
        EngineRun.calc(EngineRun.data(EngineRun.SAMPLE));
        // 2.25 h of leave, rounded up to whole half hours
        DynamicObject leave = record(LEAVE, LI_MING, "2026-03-05");
        // 9000 s is 2.5 h: 8100 s (2.25 h) rounded up to the next multiple of 1800 s.
        assertEquals(9000, leave.getInt("valuesecond"));
        assertEquals("2.50", leave.getString("valuestring"));
        // Applied minus rounded: 8100 - 9000 = -900 s.
        assertEquals(-900, record(ROUNDED_DIFF, LI_MING, "2026-03-05").getInt("valuesecond"));
        // A single leave record over all people and days, so the bill is not counted twice.
        assertEquals(1, EngineRun.rows("wtdtd_attrecord", "attitemid", LEAVE).size());
        // the bill's bucket is leave time only: it leaves the day's normal working time
        assertEquals(8100, record(APPLIED, LI_MING, "2026-03-05").getInt("valuesecond"));
        // Working time is summed over records: 20700 s is 28800 s less the unrounded 8100 s, not
        // less the rounded 9000 s.
        assertEquals(20700, records(WORK_TIME, LI_MING, "2026-03-05").stream().mapToInt(r -> r.getInt("valuesecond")).sum());
    }

    @Test
    void halfDayBillsSplitAlongTheShift() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // from the afternoon of 03-04 to the morning of 03-06
        billDays(data, "2026-03-04", "1", "2026-03-06", "0");
        EngineRun.calc(data);
        // 5 h, 8 h and 3 h: whole and half shift days.
        assertEquals(5 * 3600, record(LEAVE, LI_MING, "2026-03-04").getInt("valuesecond"));
        assertEquals(8 * 3600, record(LEAVE, LI_MING, "2026-03-05").getInt("valuesecond"));
        assertEquals(3 * 3600, record(LEAVE, LI_MING, "2026-03-06").getInt("valuesecond"));
        // Whole and half shift days are already whole half hours here, so rounding leaves no
        // difference.
        assertTrue(EngineRun.rows("wtdtd_attrecord", "attitemid", ROUNDED_DIFF).isEmpty());
    }

    @Test
    void withoutRoundRuleTheBillHoursAreKept() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        JSONObject rule = row(data, "wtp_varule", 7631L);
        // Both roundrule and roundruleitem go, leaving rule 7631 without rounding.
        rule.remove("roundrule");
        rule.remove("roundruleitem");
        EngineRun.calc(data);
        DynamicObject leave = record(LEAVE, LI_MING, "2026-03-05");
        // 8100 s and 2.25 kept as applied; valuestring carries two decimals.
        assertEquals(8100, leave.getInt("valuesecond"));
        assertEquals("2.25", leave.getString("valuestring"));
        assertTrue(EngineRun.rows("wtdtd_attrecord", "attitemid", ROUNDED_DIFF).isEmpty());
    }

    @Test
    void onlyApprovedBillsOfTheRuleTypeUnderAPlanCount() throws Exception {
        // a bill still in approval
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // billstatus B keeps the bill out.
        row(data, "wtabm_vaapply", 7671L).put("billstatus", "B");
        EngineRun.calc(data);
        assertNoLeave();

        // a leave type the plan's rule does not cover
        data = EngineRun.data(EngineRun.SAMPLE);
        // Fresh data per case, so only this change differs from the sample.
        billEntry(data).put("entryvacationtype", JSON.parseObject("{\"id\": 7642, \"number\": \"SICK\"}"));
        EngineRun.calc(data);
        assertNoLeave();

        // no vacation plan on Li Ming's file: the day is still calculated
        data = EngineRun.data(EngineRun.SAMPLE);
        JSONArray schedules = data.getJSONArray("wtp_attfileschedule");
        // Removes schedule row 3261 from the array the data holds.
        schedules.remove(row(data, "wtp_attfileschedule", 3261L));
        EngineRun.calc(data);
        assertNoLeave();
        // Working time is still written, so the missing plan drops only the leave, not the
        // person's day.
        assertTrue(!records(WORK_TIME, LI_MING, "2026-03-05").isEmpty());
    }

    @Test
    void changeInApprovalLeavesTheApprovedBillInForce() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        JSONObject change = row(data, "wtabm_vaapply", 7671L);
        // A copy made through JSON text, so edits to it leave the change row untouched.
        JSONObject approved = JSON.parseObject(change.toJSONString());
        approved.put("id", 7672L);
        approved.put("billno", "VA-2026-0001-A");
        // The copy 7672 becomes the approved bill marked as having a change; its entry gets an id
        // of its own.
        approved.put("ishavechange", "1");
        approved.getJSONArray("entryentity").getJSONObject(0).put("id", 76721L);
        data.getJSONArray("wtabm_vaapply").add(approved);
        // the change asks for 14:00-17:00 and is not approved yet
        change.put("billstatus", "B");
        // The original row 7671 becomes the pending change, tied by parentid to 7672.
        change.put("parentid", 7672L);
        // billEntry finds 7671, so only the pending change gets the 17:00 end.
        billEntry(data).put("entryenddate", "2026-03-05 17:00:00");
        EngineRun.calc(data);
        // 9000 s is the approved 14:00-16:15 rounded; the change's 3 h would give 10800 s.
        assertEquals(9000, record(LEAVE, LI_MING, "2026-03-05").getInt("valuesecond"));
    }

    @Test
    void ruleEngineGivesTheRuleWhenThePlanListsNone() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // With the plan's entries empty, the rule has to come from association 7682 (setruleway 2)
        // and policy 7681.
        row(data, "wtp_vacationplan", 7611L).put("entryentity", new JSONArray());
        data.getJSONArray("wtp_ruleassociation").add(JSON.parseObject(
                "{\"id\": 7682, \"planid\": 7611, \"policyid\": 7681, \"setruleway\": \"2\"}"));
        // The policy's single rule matches shifttype A and returns res.wtp_varule.rule 7621.
        data.getJSONArray("brm_policy_edit").add(JSON.parseObject("{\"id\": 7681, \"number\": \"POL-VACATION\","
                + " \"scenenumber\": \"wtc_scene_vacation\", \"entrybulist\": [{\"id\": 76811, \"entitybu\": {\"id\": 100, \"number\": \"HQ\"}}],"
                + " \"results\": \"\", \"entryrulelist\": [{\"id\": 76812, \"number\": \"R-FIXED\","
                + " \"filtercondition\": \"{\\\"conditionList\\\": [{\\\"name\\\": \\\"c1\\\", \\\"param\\\": \\\"p.wtbd_shift.shifttype\\\","
                + " \\\"paramType\\\": \\\"string\\\", \\\"operators\\\": \\\"==\\\", \\\"value\\\": \\\"A\\\"}], \\\"conditionExpressStr\\\": \\\"c1\\\"}\","
                + " \"filterresult\": \"{\\\"resultList\\\": [{\\\"name\\\": \\\"r1\\\", \\\"param\\\": \\\"res.wtp_varule.rule\\\","
                + " \\\"paramType\\\": \\\"dynamicObject\\\", \\\"operators\\\": \\\"==\\\", \\\"value\\\": \\\"7621\\\"}]}\"}]}"));
        EngineRun.calc(data);
        // Li Ming's fixed shift gets the personal leave rule from the policy
        assertEquals(9000, record(LEAVE, LI_MING, "2026-03-05").getInt("valuesecond"));
    }

    @Test
    void ruleVersionFromALaterDayLeavesTheBillUncounted() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // bsed of rule 7631 moved past the bill's day, so no version applies there; the person
        // still reaches state 2.
        row(data, "wtp_varule", 7631L).put("bsed", "2026-03-06");
        EngineRun.calc(data);
        assertNoLeave();
        assertEquals("2", EngineRun.detailState("attperson", LI_MING));
    }

    @Test
    void aRuleWithoutRoundingKeepsItsLeaveBesideARoundedOne() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // sick leave under a second rule of the plan, without rounding, booked to its own item
        for (long id : new long[] {16343L, 8243L}) {
            JSONObject item = JSON.parseObject(row(data, "wtbd_attitem", id).toJSONString());
            item.put("id", id + 1);
            item.put("boid", 8244L);
            item.put("number", "VA_1040");
            data.getJSONArray("wtbd_attitem").add(item);
        }
        // Rule 7632 (boid 7622) for SICK, booking to 8244 and without rounding.
        JSONObject sick = JSON.parseObject(row(data, "wtp_varule", 7631L).toJSONString());
        sick.put("id", 7632L);
        sick.put("boid", 7622L);
        sick.put("vatype", JSON.parseObject("{\"id\": 7642, \"number\": \"SICK\"}"));
        sick.put("resultItem", JSON.parseObject("{\"id\": 8244, \"number\": \"VA_1040\"}"));
        sick.remove("roundrule");
        sick.remove("roundruleitem");
        data.getJSONArray("wtp_varule").add(sick);
        // Date range 7661 copied for the new rule, linked through basedataid.
        JSONObject condition = JSON.parseObject(row(data, "wtbd_daterange", 7661L).toJSONString());
        condition.put("id", 7662L);
        condition.put("basedataid", 7632L);
        data.getJSONArray("wtbd_daterange").add(condition);
        // Plan entry 76112 lists rule 7622 beside the existing one.
        row(data, "wtp_vacationplan", 7611L).getJSONArray("entryentity")
                .add(JSON.parseObject("{\"id\": 76112, \"vacationrule\": {\"id\": 7622}}"));
        // A second bill, one hour of sick leave on the same day.
        JSONObject bill = JSON.parseObject(row(data, "wtabm_vaapply", 7671L).toJSONString());
        bill.put("id", 7673L);
        bill.put("billno", "VA-2026-0002");
        JSONObject entry = bill.getJSONArray("entryentity").getJSONObject(0);
        entry.put("id", 76731L);
        entry.put("entryvacationtype", JSON.parseObject("{\"id\": 7642, \"number\": \"SICK\"}"));
        entry.put("entrystartdate", "2026-03-05 10:00:00");
        entry.put("entryenddate", "2026-03-05 11:00:00");
        data.getJSONArray("wtabm_vaapply").add(bill);
        EngineRun.calc(data);
        // Rounding follows each bill's rule: the personal leave becomes 9000 s while the sick hour
        // stays 3600 s.
        assertEquals(9000, record(LEAVE, LI_MING, "2026-03-05").getInt("valuesecond"));
        assertEquals(3600, record(8244L, LI_MING, "2026-03-05").getInt("valuesecond"));
    }

    @Test
    void aBillFromBeforeTheRangeCountsOnItsDaysInTheRange() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // A day bill starting before the calculated range with owndate removed: each of its days
        // inside the range gets a full 28800 s.
        billDays(data, "2026-02-25", "2", "2026-03-03", "2").remove("owndate");
        EngineRun.calc(data);
        assertEquals(28800, record(LEAVE, LI_MING, "2026-03-02").getInt("valuesecond"));
        assertEquals(28800, record(LEAVE, LI_MING, "2026-03-03").getInt("valuesecond"));
    }

    @Test
    void aMorningHalfDayEndsAtTheShiftsMidpoint() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // middlepoint is in seconds from midnight: 15 * 3600 is 15:00, where a morning half day
        // now ends.
        row(data, "wtbd_shift", 6101L).put("middlepoint", 15 * 3600);
        billDays(data, "2026-03-04", "0", "2026-03-04", "0").remove("owndate");
        EngineRun.calc(data);
        // 09:00-12:00 and 13:00-15:00
        assertEquals(5 * 3600, record(LEAVE, LI_MING, "2026-03-04").getInt("valuesecond"));
    }

    /**
     * Both the leave item and the rounding difference, across all people and days.
     */
    private static void assertNoLeave() {
        assertTrue(EngineRun.rows("wtdtd_attrecord", "attitemid", LEAVE).isEmpty());
        assertTrue(EngineRun.rows("wtdtd_attrecord", "attitemid", ROUNDED_DIFF).isEmpty());
    }

    private static JSONObject billEntry(JSONObject data) {
        // Always the first entry of bill 7671.
        return row(data, "wtabm_vaapply", 7671L).getJSONArray("entryentity").getJSONObject(0);
    }

    /** Makes the bill a day bill from start to end, each day taken by its method (0 morning, 1 afternoon, 2 whole day). */
    private static JSONObject billDays(JSONObject data, String start, String startMethod, String end, String endMethod) {
        // Times are set to midnight, so only the start and end methods decide which part of each
        // end day counts.
        JSONObject entry = billEntry(data);
        entry.put("entrystartdate", start + " 00:00:00");
        entry.put("entryenddate", end + " 00:00:00");
        entry.put("entrystartmethod", startMethod);
        entry.put("entryendmethod", endMethod);
        return entry;
    }
}
