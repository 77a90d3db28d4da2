/*
 * Runs the engine on the sample data, sometimes after editing one configuration row, and checks
 * what the increase/decrease, merge and adjustment steps leave in the store. Each test reloads the
 * sample through EngineRun.data and edits the parsed JSON before EngineRun.calc. It then reads
 * back attendance records, adjust results, count messages or saved step detail. The days helper
 * turns one item's records for a person into a sorted set of own dates, which most assertions
 * compare as text.
 */
package kd.wtc.wtes.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static kd.wtc.wtes.example.EngineRun.day;
import static kd.wtc.wtes.example.EngineRun.record;
import static kd.wtc.wtes.example.EngineRun.records;
import static kd.wtc.wtes.example.EngineRun.row;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;

/**
 * The increase/decrease, daily detail merge and daily detail adjustment steps of the sample
 * accounting plan, with the adjust results and count messages they leave.
 */
class AdjustAndIncrDecrStepTest {

    /**
     * Ids of the three sample persons and of the attendance items the assertions read.
     */
    private static final long LI_MING = 2001L;
    private static final long WANG_FANG = 2002L;
    private static final long ZHANG_WEI = 2003L;
    private static final long WORK_TIME = 8211L;
    private static final long OUTSIDE_SHIFT = 8213L;
    private static final long MEAL = 8231L;

    @Test
    void mealAllowanceForDaysWithEightHoursOfWork() throws Exception {
        EngineRun.calc(EngineRun.data(EngineRun.SAMPLE));
        // Li Ming works 8.00 h except on 03-03 (7.72 h, 17 min late) and 03-05 (5.75 h, 2.25 h on
        // leave); Wang Fang 7.25 h on 03-06; Zhang Wei has no normal working time on 03-04 (no
        // clock-out).
        assertEquals("[2026-03-02, 2026-03-04, 2026-03-06]", days(MEAL, LI_MING).toString());
        // The other two persons each lose exactly the days their hours fall short on: 2002's short
        // day, and 2003's day without a clock-out.
        assertEquals("[2026-03-02, 2026-03-03, 2026-03-04, 2026-03-05]", days(MEAL, WANG_FANG).toString());
        assertEquals("[2026-03-02, 2026-03-03, 2026-03-05, 2026-03-06]", days(MEAL, ZHANG_WEI).toString());
        assertEquals(1, record(MEAL, LI_MING, "2026-03-02").getBigDecimal("value").intValue());
    }

    @Test
    void mergeAddsUpTheDayPerItem() throws Exception {
        EngineRun.calc(EngineRun.data(EngineRun.SAMPLE));
        // Li Ming on 03-03: 09:17-12:00 and 13:00-18:00 of normal working time, a 12:00-13:00
        // break, and the attendance phase's actual hours
        Map<String, Integer> merged = stepItems(LI_MING, "2026-03-03", 9631L);
        // Worked seconds: 09:17-12:00 is 9780 and 13:00-18:00 is 18000, so the working time item
        // and the actual-hours item both total 27780, and the break is 3600.
        assertEquals(9780 + 18000, merged.get("WT_1010").intValue());
        assertEquals(3600, merged.get("WT_1020").intValue());
        assertEquals(9780 + 18000, merged.get("AT_1030").intValue());
    }

    @Test
    void adjustmentAddsAnHourToTheDaysWorkingTime() throws Exception {
        EngineRun.calc(EngineRun.data(EngineRun.SAMPLE));
        // One adjust result is expected for person 2002, coming from adjustment row 7501.
        List<DynamicObject> results = EngineRun.rows("wtte_adjustresult", "attperson", WANG_FANG);
        assertEquals(1, results.size());
        DynamicObject result = results.get(0);
        assertEquals(WORK_TIME, result.getLong("item"));
        assertEquals("2026-03-06", day(result, "calculatedate"));
        assertEquals("7.25", result.getString("valuestringbefore"));
        assertEquals("8.25", result.getString("valuestringafter"));
        // Wang Fang's 7.25 h of that day become one record of 8.25 h in place of the bucket records
        List<DynamicObject> work = records(WORK_TIME, WANG_FANG, "2026-03-06");
        assertEquals(1, work.size());
        // 7.25 h is 26100 s; adding 3600 gives 29700 s, shown as 8.25.
        assertEquals(26100 + 3600, work.get(0).getInt("valuesecond"));
        assertEquals("8.25", work.get(0).getString("valuestring"));
    }

    @Test
    void countMessageFollowsTheMealAllowance() throws Exception {
        EngineRun.calc(EngineRun.data(EngineRun.SAMPLE));
        List<DynamicObject> messages = EngineRun.rows("wtte_countmsgrecord", "attperson", LI_MING);
        // There is one count message per allowance day: the message dates must equal the meal
        // days, three in all.
        assertEquals(days(MEAL, LI_MING), messages.stream().map(m -> day(m, "assigndate")).collect(Collectors.toCollection(TreeSet::new)));
        assertEquals(3, messages.size());
        assertEquals("Meal allowance granted for a full working day", messages.get(0).getString("content"));
        List<DynamicObject> all = EntityStore.rows("wtte_countmsgrecord");
        // Message numbers must be unique across every stored count message, not only this
        // person's.
        assertEquals(all.size(), all.stream().map(m -> m.getString("number")).distinct().count());
    }

    @Test
    void aNotEqualLimitHoldsOnEveryOtherDay() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        JSONObject limit = row(data, "wtp_incdecconf", 7311L).getJSONArray("limitentry").getJSONObject(0);
        // A not-equal floor of 8.00 keeps only days whose hours differ from 8.00, here the late
        // day and the leave day.
        limit.put("floorlogic", "!=");
        limit.put("floorvalue", new BigDecimal("8.00"));
        EngineRun.calc(data);
        // Li Ming works exactly 8.00 h on 03-04 and 03-06
        assertEquals("[2026-03-03, 2026-03-05]", days(MEAL, LI_MING).toString());
    }

    @Test
    void limitRelationAndClockTriggerDecideTheValue() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        JSONObject conf = row(data, "wtp_incdecconf", 7311L);
        conf.getJSONArray("limitentry").getJSONObject(0).put("floorvalue", 8.2);
        // With the floor at 8.2 h one day qualifies, and relation B records it as -1 instead of 1.
        conf.put("incdecrelation", "B");
        EngineRun.calc(data);
        // only Wang Fang's 8.25 h on 03-03 reaches 8.2 h; relation B turns the 1 into a decrease
        assertTrue(days(MEAL, LI_MING).isEmpty());
        assertEquals("[2026-03-03]", days(MEAL, WANG_FANG).toString());
        assertEquals(-1, record(MEAL, WANG_FANG, "2026-03-03").getBigDecimal("value").intValue());

        // a clock trigger at 12:00 needs a bucket without card exception that holds 12:00
        data = EngineRun.data(EngineRun.SAMPLE);
        conf = row(data, "wtp_incdecconf", 7311L);
        // Trigger type B uses a clock time in seconds since midnight instead of the hours floor:
        // 12 * 3600 = 43200 is 12:00.
        conf.put("triggertype", "B");
        conf.put("triggertime", 12 * 3600);
        conf.put("clockperiod", true);
        EngineRun.calc(data);
        // Every day of person 2001 now qualifies, the late and leave days too; person 2003 loses
        // only the day without a clock-out.
        assertEquals("[2026-03-02, 2026-03-03, 2026-03-04, 2026-03-05, 2026-03-06]", days(MEAL, LI_MING).toString());
        assertEquals("[2026-03-02, 2026-03-03, 2026-03-05, 2026-03-06]", days(MEAL, ZHANG_WEI).toString());
    }

    @Test
    void unknownTriggerModeFailsThePerson() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        row(data, "wtp_incdecconf", 7311L).put("triggertype", "C");
        EngineRun.calc(data);
        DynamicObject detail = EngineRun.rows("wtbs_caltaskdetail", "attperson", LI_MING).get(0);
        // An unknown trigger type fails the person: the task detail gets state 3 and the
        // configuration error text, and no allowance record is saved for the first day.
        assertEquals("3", detail.getString("taskdetailstate"));
        assertTrue(detail.getString("exinfo").contains("增减触发方式配置异常"));
        assertTrue(records(MEAL, LI_MING, "2026-03-02").isEmpty());
    }

    @Test
    void moveResetAndUnitOfAnAdjustment() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        JSONObject move = row(data, "wtte_adjusttrim", 7501L);
        move.put("trimtype", "move");
        // A move takes the adjusted hour off the working time item and puts it on item 8213,
        // number WT_1030.
        move.put("bemoveitem", JSON.parseObject("{\"id\": 8213, \"number\": \"WT_1030\"}"));
        // an adjustment in minutes does not apply to an item counted in hours
        JSONObject minutes = JSON.parseObject(move.toJSONString());
        // The copy keeps the move settings but gets a new id, targets person 2001 and file 3001,
        // and counts in minutes.
        minutes.put("id", 7502L);
        minutes.put("attperson", JSON.parseObject("{\"id\": 2001}"));
        minutes.put("attfile", JSON.parseObject("{\"id\": 3001}"));
        minutes.put("itemunit", "minute");
        data.getJSONArray("wtte_adjusttrim").add(minutes);
        EngineRun.calc(data);
        // the hour leaves the working time (7.25 h) and lands on time outside the shift (none before)
        assertEquals(26100 - 3600, record(WORK_TIME, WANG_FANG, "2026-03-06").getInt("valuesecond"));
        assertEquals(3600, record(OUTSIDE_SHIFT, WANG_FANG, "2026-03-06").getInt("valuesecond"));
        DynamicObject result = EngineRun.rows("wtte_adjustresult", "attperson", WANG_FANG).get(0);
        assertEquals("7.25->6.25", result.getString("valuetransafter"));
        assertEquals("0->1", result.getString("valuetransbefore"));
        // The minute adjustment leaves no result, and the late day keeps its two working time
        // records, one per bucket.
        assertTrue(EngineRun.rows("wtte_adjustresult", "attperson", LI_MING).isEmpty());
        assertEquals(2, records(WORK_TIME, LI_MING, "2026-03-03").size());

        data = EngineRun.data(EngineRun.SAMPLE);
        // Reset replaces the day's working time with 6 h instead of adding to it, giving 21600 s.
        row(data, "wtte_adjusttrim", 7501L).put("trimtype", "reset");
        row(data, "wtte_adjusttrim", 7501L).put("value", 6);
        EngineRun.calc(data);
        assertEquals(6 * 3600, record(WORK_TIME, WANG_FANG, "2026-03-06").getInt("valuesecond"));
    }

    @Test
    void ruleVersionFromMidRangeCountsOnlyFromItsStart() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        row(data, "wtp_incdecrules", 7211L).put("bsed", "2026-03-04");
        EngineRun.calc(data);
        // before 03-04 the plan's one rule has no version: no allowance, and the person still runs
        assertEquals("[2026-03-04, 2026-03-06]", days(MEAL, LI_MING).toString());
        assertEquals("[2026-03-04, 2026-03-05]", days(MEAL, WANG_FANG).toString());
    }

    @Test
    void ruleWithNoVersionInTheRangeGivesNothing() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // A version start after the whole calculation range means no version applies on any day.
        row(data, "wtp_incdecrules", 7211L).put("bsed", "2026-04-01");
        EngineRun.calc(data);
        assertTrue(days(MEAL, LI_MING).isEmpty());
        // The person's task detail ends in state 2, not the 3 that a trigger configuration error
        // leaves.
        assertEquals("2", EngineRun.detailState("attperson", LI_MING));
    }

    /**
     * Reads every attendance record of the item and keeps the person's. Their own dates go into a
     * sorted set, so several records on one day count once and toString lists the days in date
     * order.
     */
    private static TreeSet<String> days(long item, long person) {
        return EngineRun.rows("wtdtd_attrecord", "attitemid", item).stream()
                .filter(r -> r.getLong("personid") == person)
                .map(r -> day(r, "owndate"))
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /** Item number to seconds of the nodes a step left in the saved calculation detail. */
    private static Map<String, Integer> stepItems(long person, String day, long stepId) {
        Map<String, Integer> result = new HashMap<>();
        // Sums the seconds of each item number over every saved detail row of the person and day,
        // across all buckets of the matching step in every phase. An item in several buckets, like
        // the two working time pieces, is added up by merge.
        for (DynamicObject row : EntityStore.rows("wtte_datajson")) {
            if (row.getLong("personid") != person || !day.equals(day(row, "owndate"))) {
                continue;
            }
            List<JSONObject> steps = new ArrayList<>();
            for (Object phase : JSON.parseObject(row.getString("datajson")).getJSONArray("phaseList")) {
                steps.addAll(((JSONObject) phase).getJSONArray("steps").toJavaList(JSONObject.class));
            }
            for (JSONObject step : steps) {
                if (step.getLongValue("stepId") != stepId) {
                    continue;
                }
                for (Object bucket : step.getJSONArray("bucketDto")) {
                    for (Object item : ((JSONObject) bucket).getJSONArray("attitemList")) {
                        JSONObject attItem = (JSONObject) item;
                        result.merge(attItem.getString("number"), attItem.getIntValue("seconds"), Integer::sum);
                    }
                }
            }
        }
        return result;
    }
}
