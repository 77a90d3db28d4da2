/*
 * Drives the engine through three entry points and checks what each one stores. calc goes through
 * EngineRun.calc. dispatch loads the data, submits the request from ExampleHost to TieServiceImpl
 * and waits for the sub-task. split calls ShiftSplitServiceImpl on the data's interval. Results
 * are read back through EntityStore and EngineRun.rows: sub-task state and counts, task details,
 * progress, period totals and records summed per item, person and day.
 */
package kd.wtc.wtes.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static kd.wtc.wtes.example.EngineRun.day;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.wtc.wtbs.common.model.TimeInterval;
import kd.wtc.wtbs.common.model.TimeIntervalResult;
import kd.wtc.wtes.business.model.attconfig.AttConfigConst;
import kd.wtc.wtes.mservice.ShiftSplitServiceImpl;
import kd.wtc.wtes.mservice.TieServiceImpl;

/**
 * The three service jobs as the example host joins them (calc, dispatch, split), the harmless
 * mistakes of a task, and a calculation on the second data file.
 */
class ServiceJobsTest {

    private static final String SECOND = "data/second.json";
    private static final long LI_MING = 2001L;
    private static final long ZHANG_WEI = 2003L;
    private static final long ZHAO_LEI = 2011L;
    private static final long WORK_TIME = 8211L;
    private static final long OUTSIDE_SHIFT = 8213L;
    /**
     * The engine's own original-hours item, taken from AttConfigConst rather than from the data.
     */
    private static final long RAW_HOURS = AttConfigConst.ORIGIN_ATT_ITEM_BID;
    private static final long LEAVE = 8243L;

    @Test
    void calcTurnsPunchCardsIntoAttendanceRecords() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        EngineRun.calc(data);
        // Zhang Wei clocks 08:45-18:03 on 03-02 for the 09:00-18:00 shift with a lunch hour
        assertEquals(9 * 3600 + 18 * 60, seconds(RAW_HOURS, ZHANG_WEI, "2026-03-02"));
        assertEquals(8 * 3600, seconds(WORK_TIME, ZHANG_WEI, "2026-03-02"));
        assertEquals(15 * 60 + 3 * 60, seconds(OUTSIDE_SHIFT, ZHANG_WEI, "2026-03-02"));
        // substatus 2 ends a run with work done; with no one to calculate the test below expects
        // 5.
        assertEquals("2", subTask(data).getString("substatus"));
    }

    @Test
    void dispatchRunsTheEngineToTheEnd() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        JSONObject task = data.getJSONObject("task");
        EngineRun.load(data);
        // Results are read only after waitForSubTask returns for the same sub-task id the request
        // carries.
        new TieServiceImpl().submitTieEngine(ExampleHost.dispatchRequest(task));
        ExampleHost.waitForSubTask(task.getLongValue("subTaskId"));

        DynamicObject subTask = subTask(data);
        assertEquals("2", subTask.getString("substatus"));
        assertEquals(3L, subTask.getLong("succeedattperson"));
        List<DynamicObject> progress = EngineRun.rows("wtbs_taskprogress", "taskid", task.getLongValue("subTaskId"));
        // Only the last progress row is checked, and it must reach 100.
        assertEquals(100, progress.get(progress.size() - 1).getInt("progress"));
        List<DynamicObject> details = EngineRun.rows("wtbs_caltaskdetail", "subtaskid", task.getLongValue("subTaskId"));
        // One detail per person, each in state 2 over the same week.
        assertEquals(3, details.size());
        for (DynamicObject detail : details) {
            assertEquals("2", detail.getString("taskdetailstate"));
            assertEquals("2026-03-02", day(detail, "realcalstartdate"));
            assertEquals("2026-03-08", day(detail, "realcalenddate"));
        }
        // Li Ming's 2.25 h leave bill, rounded to half hours, in the March period total
        List<DynamicObject> leave = EngineRun.rows("wtctd_attperiodtotal", "attitemid", LEAVE);
        assertEquals(1, leave.size());
        assertEquals(LI_MING, leave.get(0).getLong("personid"));
        // The period total is in hours: 2.5 against the 9000 s of the daily record.
        assertEquals(0, leave.get(0).getBigDecimal("value").compareTo(new BigDecimal("2.5")));
    }

    @Test
    void splitCutsTheIntervalAlongItsShift() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        EngineRun.load(data);
        // One result per bucket in time order, each carrying its bucket property.
        List<TimeIntervalResult> results = new ShiftSplitServiceImpl()
                .shiftSplitSimple(data.getObject("interval", TimeInterval.class));
        // 08:30-19:30 around the 09:00-18:00 day shift with its 12:00-13:00 break
        assertEquals("08:30-09:00 1010_01_S, 09:00-12:00 1020_01_S, 12:00-13:00 1030_01_S,"
                + " 13:00-18:00 1020_01_S, 18:00-19:30 1040_01_S", buckets(results));
        // The roster date comes from the first result.
        assertEquals("2026-03-03", results.get(0).getRosterDate().toString());
    }

    @Test
    void tasksWithoutCalculablePersonsEndInTheirOwnStates() throws Exception {
        // A week before every attendance file starts: the run stops and the report says why.
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        data.getJSONObject("task").put("startDate", "2024-03-04 00:00:00");
        data.getJSONObject("task").put("endDate", "2024-03-10 23:59:59");
        EngineRun.calc(data);
        DynamicObject subTask = subTask(data);
        // State 5 with no person run and no attendance record; the reason goes to the single
        // report row of sub-task 900002.
        assertEquals("5", subTask.getString("substatus"));
        assertEquals(0L, subTask.getLong("runattperson"));
        assertTrue(EntityStore.rows("wtdtd_attrecord").isEmpty());
        List<DynamicObject> reports = EngineRun.rows("wtte_calreport", "subtaskid", 900002L);
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).getString("jsontext_tag").contains("所有档案版本不在核算范围内"));

        // A file bo id with no file, among the details the dispatcher wrote: not accounted.
        data = EngineRun.data(EngineRun.SAMPLE);
        JSONArray details = data.getJSONObject("task").getJSONArray("details");
        // Adds person 2009 with file bo 3009, which has no file, then writes one
        // wtbs_caltaskdetail row per detail, all in state 1.
        details.add(JSON.parseObject("{\"attPersonId\": 2009, \"attFileBoId\": 3009}"));
        JSONArray rows = new JSONArray();
        for (int i = 0; i < details.size(); i++) {
            JSONObject detail = details.getJSONObject(i);
            // Ids count up from 990001 by position in details.
            rows.add(JSON.parseObject("{\"id\": " + (990001 + i) + ", \"category\": \"wtte_tie\", \"taskid\": 900001,"
                    + " \"subtaskid\": 900002, \"attperson\": " + detail.getLong("attPersonId") + ", \"attfileboid\": "
                    + detail.getLong("attFileBoId") + ", \"taskdetailstate\": \"1\"}"));
        }
        data.put("wtbs_caltaskdetail", rows);
        EngineRun.calc(data);
        subTask = subTask(data);
        assertEquals("2", subTask.getString("substatus"));
        // Three files succeed and the extra one is counted as not run; its detail ends in state 0
        // while a real file's reaches 2.
        assertEquals(3L, subTask.getLong("succeedattfile"));
        assertEquals(1L, subTask.getLong("notrunattfile"));
        assertEquals(1L, subTask.getLong("notrunattperson"));
        assertEquals("0", EngineRun.detailState("attfileboid", 3009L));
        assertEquals("2", EngineRun.detailState("attfileboid", 3003L));
    }

    @Test
    void nightShiftHoursBelongToTheDayTheShiftStarts() throws Exception {
        EngineRun.calc(EngineRun.data(SECOND));
        // Zhao Lei works 22:00-06:00 with a 02:00-03:00 break; Friday's night ends Saturday 06:10.
        assertEquals(7 * 3600, seconds(WORK_TIME, ZHAO_LEI, "2026-03-13"));
        assertEquals(8 * 3600 + 12 * 60, seconds(RAW_HOURS, ZHAO_LEI, "2026-03-13"));
        // Nothing lands on the following day: the whole night belongs to the day the shift starts.
        assertEquals(0, seconds(WORK_TIME, ZHAO_LEI, "2026-03-14"));
        assertEquals(0, seconds(RAW_HOURS, ZHAO_LEI, "2026-03-14"));
    }

    private static DynamicObject subTask(JSONObject data) {
        return EntityStore.find("wtbs_calsubtask", data.getJSONObject("task").getLongValue("subTaskId"));
    }

    /** The summed seconds of an item's attendance records of a person on a day. */
    private static int seconds(long item, long person, String day) {
        // Filtered by item first, then by person and owndate; the sum is 0 when nothing matches.
        return EngineRun.rows("wtdtd_attrecord", "attitemid", item).stream()
                .filter(r -> r.getLong("personid") == person && day.equals(day(r, "owndate")))
                .mapToInt(r -> r.getInt("valuesecond")).sum();
    }

    private static String buckets(List<TimeIntervalResult> results) {
        // Start-end times and bucket property per result, joined with commas in the form the split
        // test compares.
        return results.stream().map(r -> r.getIntervalStartDate().toLocalTime() + "-"
                + r.getIntervalEndDate().toLocalTime() + " " + r.getShiftTimeBucketProperty())
                .collect(Collectors.joining(", "));
    }
}
