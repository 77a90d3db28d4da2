/*
 * Tests run the sample data through EngineRun, often after changing its JSON first, and then read
 * back the rows the run leaves in the entity store: task details, attendance records, period
 * totals, attendance info, the calculation report and the step details. EngineRun.calc clears the
 * store and reloads it on each call, so every test starts from the file. calcAgain runs a second
 * task on the store as the previous run left it, which is how reruns are tested. The private
 * helpers find rows in the parsed JSON or nodes in the report tree by a field or group value, and
 * fail when nothing matches.
 */
package kd.wtc.wtes.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static kd.wtc.wtes.example.EngineRun.day;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtes.business.core.report.TieReportKDStrings;
import kd.wtc.wtes.business.core.validator.TieParamValidatorException;
import kd.wtc.wtes.business.core.validator.TieValidatorExecutor;
import kd.wtc.wtes.business.report.CalculateReportLabelServiceImpl;
import kd.wtc.wtes.mservice.taskconsumer.TieTaskConsumer;

/**
 * What a run leaves when it completes (calculation report, calculation details, period totals,
 * attendance-calculation info) and the checks that keep a person out of the calculation.
 */
class CompletionAndChecksTest {

    /**
     * Sub task id of the sample's task section; the calculation report of a run is looked up by
     * it, and calcAgain adds 10 to it for a second run.
     */
    private static final long SUB_TASK = 900002L;
    private static final long LI_MING = 2001L;
    private static final long WANG_FANG = 2002L;
    private static final long ZHANG_WEI = 2003L;
    /** AT_1030, an item summed over the attendance period. */
    private static final long ACTUAL_HOURS = 8201L;
    /** EX_1050, counted late minutes, summed over the period. */
    private static final long LATE_COUNTED = 8225L;
    /** WT_1010, a daily item only. */
    private static final long NORMAL_TIME = 8211L;

    @Test
    void aHolidayWithoutDateTypeLeavesTheRunWhole() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // Replaces the whole holiday list with one row that has no date type, spanning 0 to 86400
        // seconds of its day.
        data.put("wtbd_holiday", JSON.parseArray("[{\"id\": 5901, \"number\": \"H-NOTYPE\", \"status\": \"C\","
                + " \"holidaytype\": \"A\", \"fixedtype\": \"A\", \"starttime\": 0, \"endtime\": 86400}]"));
        EngineRun.calc(data);
        // The run must still end in state "2" for this file and write its records, so the missing
        // field does not abort the person.
        assertEquals("2", EngineRun.detailState("attperson", LI_MING));
        assertFalse(EngineRun.records(NORMAL_TIME, LI_MING, "2026-03-02").isEmpty());
    }

    @Test
    void reportIsSavedOnceAndReadBack() throws Exception {
        EngineRun.calc(EngineRun.data(EngineRun.SAMPLE));
        List<DynamicObject> reports = EngineRun.rows("wtte_calreport", "subtaskid", SUB_TASK);
        assertEquals(1, reports.size());
        // A single report row is expected even though three persons run, so the report is per sub
        // task, not per person.
        assertEquals("1", reports.get(0).getString("name"));
        JSONObject root = JSON.parseObject(new CalculateReportLabelServiceImpl().queryReportOne(reports.get(0).getLong("id")));
        assertEquals("success", label(root, "calculateResult").getString("value"));
        assertEquals("1001", label(root, "creator").getString("value"));
        JSONObject subjects = child(child(root, "paramInit"), TieReportKDStrings.ATT_SUBJECT_INIT.loadKDString());
        assertEquals("3", label(subjects, TieReportKDStrings.ATT_SUBJECTS_NUM.loadKDString()).getString("value"));
        // Each person has a pipeline node named by its id; its seven calculateChain children are
        // one per day from 03-02 to 03-08.
        JSONObject pipeline = child(root, "calculatePipeline[" + LI_MING + "]");
        assertEquals("2026-03-02,2026-03-08", label(pipeline, "calculateDateRange").getString("value"));
        assertEquals(7, pipeline.getJSONArray("children").stream()
                .filter(node -> ((JSONObject) node).getString("group").startsWith("calculateChain[")).count());
        assertEquals(3, child(root, TieReportKDStrings.ENGINE_CALLBACK.loadKDString()).getJSONArray("children").size());
    }

    @Test
    void calculationDetailsFollowSaveStep() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        EngineRun.calc(data);
        List<DynamicObject> details = EngineRun.rows("wtte_datajson", "version", "1");
        // Three persons times seven days gives 21 detail rows, one per person and day.
        assertEquals(21, details.size());
        DynamicObject detail = details.stream()
                .filter(row -> row.getLong("personid") == WANG_FANG && "2026-03-02".equals(day(row, "owndate")))
                .findFirst().get();
        JSONObject plan = JSON.parseObject(detail.getString("datajson"));
        assertEquals(9101L, plan.getLongValue("planId"));
        List<String> phases = plan.getJSONArray("phaseList").stream()
                .map(phase -> ((JSONObject) phase).getString("name")).collect(Collectors.toList());
        assertEquals("Date attribution", phases.get(0));
        // The daily detail holds no period summary phase, since period totals are not per day.
        assertFalse(phases.contains("Period summary"));
        // Wang Fang works 09:40-12:00 and 13:00-18:50 on 03-02: 8 h 10 min of normal time, as
        // the buckets the date-attribution phase leaves carry it.
        long normalSeconds = 0;
        // Only buckets flagged lastInPhase are summed, because the test's comment takes them to
        // carry the time the phase leaves. The WT_1010 seconds of each bucket are added up.
        for (Object step : plan.getJSONArray("phaseList").getJSONObject(0).getJSONArray("steps")) {
            for (Object bucket : ((JSONObject) step).getJSONArray("bucketDto")) {
                if (((JSONObject) bucket).getBooleanValue("lastInPhase")) {
                    normalSeconds += ((JSONObject) bucket).getJSONArray("attitemList").stream().map(JSONObject.class::cast)
                            .filter(item -> "WT_1010".equals(item.getString("number")))
                            .mapToLong(item -> item.getLongValue("seconds")).sum();
                }
            }
        }
        // 09:40-12:00 is 8400 s and 13:00-18:50 is 21000 s, 29400 s in all, which is 8 h 10 min.
        assertEquals(8400 + 21000, normalSeconds);

        // The same data is run again with saveStep off: calc clears and reloads the store, so an
        // empty detail list proves none were written, while the records still are.
        data.getJSONObject("task").put("saveStep", false);
        EngineRun.calc(data);
        assertTrue(EngineRun.rows("wtte_datajson", "version", "1").isEmpty());
        assertFalse(EngineRun.rows("wtdtd_attrecord", "personid", WANG_FANG).isEmpty());
    }

    @Test
    void periodTotalsSumThePeriodItemsOfTheWeek() throws Exception {
        EngineRun.calc(EngineRun.data(EngineRun.SAMPLE));
        List<DynamicObject> totals = EngineRun.rows("wtctd_attperiodtotal", "personid", LI_MING);
        DynamicObject actual = byItem(totals, ACTUAL_HOURS);
        // Sums the daily AT_1030 values of LI_MING over the week; the period total must equal that
        // sum within 1e-9.
        double daily = EngineRun.rows("wtdtd_attrecord", "personid", LI_MING).stream()
                .filter(row -> row.getLong("attitemid") == ACTUAL_HOURS)
                .mapToDouble(row -> row.getBigDecimal("valuelong").doubleValue()).sum();
        assertEquals(daily, actual.getBigDecimal("value").doubleValue(), 1e-9);
        // Li Ming's only late arrival (09:17 on 03-03) counts 30 minutes for March.
        assertEquals(30.0, byItem(totals, LATE_COUNTED).getBigDecimal("value").doubleValue(), 1e-9);
        // byItem gives null when no row matches, so this shows a daily-only item gets no total
        // row.
        assertNull(byItem(totals, NORMAL_TIME));
        // The period id is stored as text, so it is compared as the string "5451".
        assertEquals("5451", actual.getString("attperattperiodid"));
        assertEquals("2026-03-01", day(actual, "perperiodbegindate"));
        assertEquals("2026-03-31", day(actual, "perperiodenddate"));
        assertEquals(4001L, actual.getLong("department"));
        assertEquals(4501L, actual.getLong("positionid"));
        assertEquals("0", actual.getString("frozen"));
    }

    @Test
    void recalculationReplacesOrKeepsTheTotalsAndFrozenPeriodsAreMarked() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // Freezes the whole of March for file 3001 only; the other files' totals must stay
        // unfrozen with "0".
        wtteInfo(data, 3001L).put("frozenstartdate", "2026-03-01");
        wtteInfo(data, 3001L).put("frozenenddate", "2026-03-31");
        wtteInfo(data, 3001L).put("frozenerid", 1001);
        EngineRun.calc(data);
        // Row count after the first run, used as the baseline for both reruns below.
        int first = EngineRun.rows("wtctd_attperiodtotal", "personid", LI_MING).size();
        DynamicObject actual = byItem(EngineRun.rows("wtctd_attperiodtotal", "personid", LI_MING), ACTUAL_HOURS);
        assertEquals("1", actual.getString("frozen"));
        assertEquals(1001L, actual.getLong("frozenerid"));
        assertEquals("0", byItem(EngineRun.rows("wtctd_attperiodtotal", "personid", WANG_FANG), ACTUAL_HOURS).getString("frozen"));

        // A second run over the same week replaces the totals: no history kept by default.
        calcAgain(data);
        assertEquals(first, EngineRun.rows("wtctd_attperiodtotal", "personid", LI_MING).size());
        // Every remaining LI_MING total carries version "2", which shows the first run's rows were
        // replaced rather than added.
        assertEquals(first, EngineRun.rows("wtctd_attperiodtotal", "versionid", "2").stream()
                .filter(row -> row.getLong("personid") == LI_MING).count());

        // With the app parameter to keep history, the older totals stay, marked as history.
        appParam(data, "checkboxfield1").put("value", true);
        // A fresh calc is needed here because appParam only changed the JSON, and calc reloads the
        // store from it before the rerun.
        EngineRun.calc(data);
        calcAgain(data);
        List<DynamicObject> kept = EngineRun.rows("wtctd_attperiodtotal", "personid", LI_MING);
        // With history kept, the rows double: the first run's set, marked ishis, plus the new one.
        assertEquals(2 * first, kept.size());
        assertEquals(first, kept.stream().filter(row -> row.getBoolean("ishis")).count());
    }

    @Test
    void attendanceInfoIsCalculatedThroughTheLastDay() throws Exception {
        EngineRun.calc(EngineRun.data(EngineRun.SAMPLE));
        // Each of the three sample files must get exactly one attendance-info row, with accountto
        // moved to the last task day.
        for (long fileBo : new long[]{3001L, 3002L, 3003L}) {
            List<DynamicObject> info = EngineRun.rows("wtte_wtteinfo", "attfileboid", fileBo);
            assertEquals(1, info.size());
            assertEquals("2026-03-08", day(info.get(0), "accountto"));
            assertEquals("2026-02-28", day(info.get(0), "lockto"));
        }
    }

    @Test
    void earliestRecalculationDateMovesTheStartOfTheFile() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // Only file 3001 gets the earliest recalculation date; file 3002 is checked to still start
        // on 03-02, the task's first day.
        wtteInfo(data, 3001L).put("allowreaccounttime", "2026-03-04");
        EngineRun.calc(data);
        assertLiMingCalculatedFrom("2026-03-04");
        assertEquals("2026-03-02", day(EngineRun.rows("wtbs_caltaskdetail", "attfileboid", 3002L).get(0), "realcalstartdate"));
    }

    @Test
    void theLockedDayItselfIsLeftOutOfTheRange() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // Calculated up to 03-01, locked up to and including 03-02: the file starts on 03-03.
        wtteInfo(data, 3001L).put("lockto", "2026-03-02");
        EngineRun.calc(data);
        assertLiMingCalculatedFrom("2026-03-03");
    }

    @Test
    void anEngineErrorFailsTheWaitingFilesOfAPersonWhoseOtherFileIsExcluded() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // Li Ming has a second file that stopped attendance; with no rosters the engine stops in error.
        JSONObject file = JSON.parseObject(row(data, "wtp_attfilebase", "boid", 3001L).toJSONString());
        file.put("id", 3111);
        file.put("boid", 3011);
        file.put("number", "AF-EMP001-2");
        // The copy gets a new id, boid and number and an attendance tag with attendstatus "0".
        file.put("atttag", JSON.parseObject("{\"id\": 2, \"number\": \"STOP\", \"attendstatus\": \"0\"}"));
        data.getJSONArray("wtp_attfilebase").add(file);
        // The copied file must also be a task detail, or the run would not see it.
        data.getJSONObject("task").getJSONArray("details").add(JSON.parseObject("{\"attPersonId\": 2001, \"attFileBoId\": 3011}"));
        // Removing every roster row makes the engine fail for the remaining files.
        data.remove("wts_roster");
        EngineRun.calc(data);
        // The copied file ends in state "0" and the waiting file 3001 in state "3", one detail row
        // each.
        assertEquals("0", EngineRun.detailState("attfileboid", 3011L));
        List<DynamicObject> waiting = EngineRun.rows("wtbs_caltaskdetail", "attfileboid", 3001L);
        assertEquals(1, waiting.size());
        assertEquals("3", waiting.get(0).getString("taskdetailstate"));
    }

    @Test
    void refusedAndExcludedPersonsEndWithTheCheckMessageWhileOthersAreCalculated() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // Zhang Wei's file is locked through the last day of the task; Wang Fang has no roster on 03-05.
        wtteInfo(data, 3003L).put("lockto", "2026-03-08");
        JSONArray rosters = data.getJSONArray("wts_roster");
        // Drops only WANG_FANG's roster row for 03-05; the other days and persons keep their rows.
        rosters.removeIf(row -> ((JSONObject) row).getLongValue("attperson") == WANG_FANG
                && "2026-03-05".equals(((JSONObject) row).getString("rosterdate")));
        EngineRun.calc(data);

        DynamicObject excluded = EngineRun.rows("wtbs_caltaskdetail", "attfileboid", 3003L).get(0);
        assertEquals("0", excluded.getString("taskdetailstate"));
        assertEquals("已锁定至日期大于等于核算结束日期", excluded.getString("exinfo"));
        String refusal = "考勤人[2002]在[2026-03-05]找不到班次";
        DynamicObject refused = EngineRun.rows("wtbs_caltaskdetail", "attfileboid", 3002L).get(0);
        assertEquals("3", refused.getString("taskdetailstate"));
        assertTrue(refused.getString("exinfo").contains(refusal), refused.getString("exinfo"));
        assertEquals("2", EngineRun.detailState("attfileboid", 3001L));
        assertFalse(EngineRun.rows("wtdtd_attrecord", "personid", LI_MING).isEmpty());
        assertTrue(EngineRun.rows("wtdtd_attrecord", "personid", WANG_FANG).isEmpty());
        assertTrue(EngineRun.rows("wtdtd_attrecord", "personid", ZHANG_WEI).isEmpty());
        // File 3002 was refused, so its attendance info stays at 03-01 instead of moving to 03-08.
        assertEquals("2026-03-01", day(EngineRun.rows("wtte_wtteinfo", "attfileboid", 3002L).get(0), "accountto"));

        // The report counts the excluded person and keeps the refusal in full in its extension rows.
        CalculateReportLabelServiceImpl reports = new CalculateReportLabelServiceImpl();
        JSONObject root = JSON.parseObject(reports.queryReportOne(EngineRun.rows("wtte_calreport", "subtaskid", SUB_TASK).get(0).getLong("id")));
        JSONObject subjects = child(child(root, "paramInit"), TieReportKDStrings.ATT_SUBJECT_INIT.loadKDString());
        // Two persons are counted as subjects and one as excluded, three in all as in the plain
        // run.
        assertEquals("2", label(subjects, TieReportKDStrings.ATT_SUBJECTS_NUM.loadKDString()).getString("value"));
        assertEquals("1", label(subjects, TieReportKDStrings.EXCLUDE_ATT_SUBJECTS_NUM.loadKDString()).getString("value"));
        JSONObject pipeline = child(root, "calculatePipeline[" + WANG_FANG + "]");
        assertEquals("failed", label(pipeline, "calculateResult").getString("value"));
        JSONObject remark = label(pipeline, "failedRemark");
        assertEquals("click", remark.getString("type"));
        // The label keeps only the first 200 characters of the message; the full text is read back
        // through the label's vid.
        String fullText = reports.queryLabelOne(remark.getLong("vid"));
        assertTrue(fullText.contains(refusal));
        assertTrue(fullText.length() > 200);
        assertEquals(fullText.substring(0, 200), remark.getString("value"));
        assertEquals("success", label(child(root, "calculatePipeline[" + LI_MING + "]"), "calculateResult").getString("value"));
    }

    @Test
    void parameterValidatorsRefuseARequestWithoutAnInitParam() {
        Map<String, Object> initParams = new HashMap<>();
        // Four init params are present and HOLIDAY_MAP is left out, so validateParams must refuse
        // with the holiday message.
        initParams.put("ATT_FILE", new Object());
        initParams.put("ATT_ITEM_SPEC", new Object());
        initParams.put("ATT_PERIOD", new Object());
        initParams.put("ROSTER", new Object());
        TieValidatorExecutor validators = new TieValidatorExecutor();
        TieParamValidatorException refused = assertThrows(TieParamValidatorException.class,
                () -> validators.validateParams(null, new HashMap<>(), initParams));
        assertEquals("参数校验出错：缺少必要初始化参数：假期", refused.getMessage());
        // Once HOLIDAY_MAP is added the same call must return without throwing, which ends the
        // test.
        initParams.put("HOLIDAY_MAP", new HashMap<>());
        validators.validateParams(null, new HashMap<>(), initParams);
    }

    @Test
    void totalsOfEverySchemeGroupAreKept() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // The plan gets a second version from 03-05, and Zhang Wei's March is split at 03-04/03-05,
        // so his first period is summed under the first version and every other period under the second.
        JSONObject plan = row(data, "wtp_accountplan", "id", 9101L);
        // Copies the plan through JSON text; the original is cut off at 03-04 and the copy, with
        // id 9102, starts on 03-05.
        JSONObject second = (JSONObject) JSON.parse(plan.toJSONString());
        plan.put("bsled", "2026-03-04");
        second.put("id", 9102L);
        second.put("bsed", "2026-03-05");
        data.getJSONArray("wtp_accountplan").add(second);
        JSONObject march = row(data, "wtp_perattperiod", "id", 5453L);
        // The March period 5453 is split the same way: a copy 5454 ends on 03-04 and the original
        // now begins on 03-05.
        JSONObject early = (JSONObject) JSON.parse(march.toJSONString());
        early.put("id", 5454L);
        early.put("perattenddate", "2026-03-04");
        march.put("perattbegindate", "2026-03-05");
        data.getJSONArray("wtp_perattperiod").add(early);
        EngineRun.calc(data);
        assertFalse(EngineRun.rows("wtctd_attperiodtotal", "personid", LI_MING).isEmpty());
        List<DynamicObject> zhang = EngineRun.rows("wtctd_attperiodtotal", "personid", ZHANG_WEI);
        // Totals under both period ids show that each plan version's group of periods is summed
        // and saved.
        assertTrue(zhang.stream().anyMatch(row -> "5454".equals(row.getString("attperattperiodid"))));
        assertTrue(zhang.stream().anyMatch(row -> "5453".equals(row.getString("attperattperiodid"))));
    }

    @Test
    void aRosterDayWithoutDateTypeIsStillSaved() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // Only roster row 7003 loses its date type; the run must still end in state "2" and save
        // the 03-03 record.
        row(data, "wts_roster", "id", 7003L).remove("datetype");
        EngineRun.calc(data);
        assertEquals("2", EngineRun.detailState("attfileboid", 3001L));
        assertFalse(EngineRun.records(NORMAL_TIME, LI_MING, "2026-03-03").isEmpty());
    }

    @Test
    void anItemOfAnotherDataTypeIsSavedWithTheOthers() throws Exception {
        JSONObject data = EngineRun.data(EngineRun.SAMPLE);
        // the router gives such an item the value string ""
        row(data, "wtbd_attitem", "id", 8213L).put("datatype", "2");
        row(data, "wtbd_attitem", "id", 16313L).put("datatype", "2");
        EngineRun.calc(data);
        List<DynamicObject> outside = EngineRun.rows("wtdtd_attrecord", "attitemid", 8213L);
        assertFalse(outside.isEmpty());
        assertTrue(outside.stream().allMatch(row -> "".equals(row.getString("valuestring")) && row.getBigDecimal("valuelong").signum() == 0));
        assertFalse(EngineRun.records(NORMAL_TIME, LI_MING, "2026-03-02").isEmpty());
    }

    /** Runs the task section again as a new task and version, on the store the previous run left. */
    private static void calcAgain(JSONObject data) {
        // Only top-level fields of the cloned task are changed, so the task in data keeps its own
        // ids for later calc calls.
        JSONObject task = data.getJSONObject("task").clone();
        // Adding 10 to both ids keeps the second task apart from the first.
        task.put("taskId", task.getLongValue("taskId") + 10);
        task.put("subTaskId", task.getLongValue("subTaskId") + 10);
        task.put("version", "2");
        // Uses the request context that the last load set, and does not reload the store.
        new TieTaskConsumer().execute(RequestContext.get(), ExampleHost.taskParam(task));
    }

    /** Li Ming's file is calculated from the day on, and he has no record before it. */
    private static void assertLiMingCalculatedFrom(String start) {
        DynamicObject detail = EngineRun.rows("wtbs_caltaskdetail", "attfileboid", 3001L).get(0);
        assertEquals("2", detail.getString("taskdetailstate"));
        assertEquals(start, day(detail, "realcalstartdate"));
        // Dates as yyyy-MM-dd sort as text in the same order as in time, so compareTo checks that
        // no record falls before start.
        assertTrue(EngineRun.rows("wtdtd_attrecord", "personid", LI_MING).stream()
                .allMatch(row -> day(row, "owndate").compareTo(start) >= 0));
    }

    private static JSONObject wtteInfo(JSONObject data, long fileBo) {
        return row(data, "wtte_wtteinfo", "attfileboid", fileBo);
    }

    private static JSONObject appParam(JSONObject data, String key) {
        return row(data, "bos_appparam", "key", key);
    }

    /**
     * Matches by comparing values as text, so a long id matches a numeric or string field; get
     * throws when no row matches.
     */
    private static JSONObject row(JSONObject data, String entity, String field, Object value) {
        return data.getJSONArray(entity).stream().map(JSONObject.class::cast)
                .filter(row -> String.valueOf(value).equals(row.getString(field))).findFirst().get();
    }

    /**
     * Returns null rather than throwing, so a test can assert that an item has no total.
     */
    private static DynamicObject byItem(List<DynamicObject> rows, long item) {
        return rows.stream().filter(row -> row.getLong("attitemid") == item).findFirst().orElse(null);
    }

    /**
     * Finds a report node's child by its group name; throws if the group is absent.
     */
    private static JSONObject child(JSONObject node, String group) {
        return node.getJSONArray("children").stream().map(JSONObject.class::cast)
                .filter(child -> group.equals(child.getString("group"))).findFirst().get();
    }

    /**
     * Finds a label of a report node by key; a missing key makes get throw, which fails the test.
     */
    private static JSONObject label(JSONObject node, String key) {
        return node.getJSONArray("labels").stream().map(JSONObject.class::cast)
                .filter(label -> key.equals(label.getString("key"))).findFirst().get();
    }
}
