/*
 * Runs one engine entry point against a JSON data file and prints the rows the run wrote. main
 * uses the file's bytes twice: as JSON for the task or interval section, and as the contents of
 * the in-memory EntityStore. Before the call it snapshots each entity's row objects by identity,
 * and printWritten afterwards reports only rows not in that snapshot. For dispatch, waitForSubTask
 * polls the stored sub task and the threads' stacks, because submission returns before the engine
 * ends.
 */
package kd.wtc.wtes.example;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.wtc.wtbs.business.caltask.common.WTCTaskRequestStd;
import kd.wtc.wtbs.business.helper.WTCTaskServiceHelper;
import kd.wtc.wtbs.business.task.common.WTCSubTaskStatus;
import kd.wtc.wtbs.business.task.dispatch.WTCTaskDispatchRequest;
import kd.wtc.wtbs.business.task.executor.WTCShardingAbleTask;
import kd.wtc.wtbs.business.task.executor.WTCTaskParam;
import kd.wtc.wtbs.business.task.sharding.WTCShardingTask;
import kd.wtc.wtbs.business.task.sharding.std.WTCTaskCalShardingDetail;
import kd.wtc.wtbs.common.model.TimeInterval;
import kd.wtc.wtbs.common.model.TimeIntervalResult;
import kd.wtc.wtes.mservice.ShiftSplitServiceImpl;
import kd.wtc.wtes.mservice.TieServiceImpl;
import kd.wtc.wtes.mservice.taskconsumer.TieTaskConsumer;

/**
 * Plays the host: loads a data file into the in-memory store, sets a request context, calls the
 * service as the host would and prints what the host would see.
 * <pre>
 * calc FILE      TieTaskConsumer.execute with the file's "task" section
 * dispatch FILE  ITieService.submitTieEngine with the same section, then waits for the run
 * split FILE     IShiftSplitService.shiftSplitSimple with the file's "interval" section
 * </pre>
 */
public final class ExampleHost {

    /**
     * Upper bound for the dispatch poll; when it is reached a warning is printed and the written
     * rows are still printed.
     */
    private static final long DISPATCH_WAIT_MILLIS = 120_000L;

    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: calc|dispatch|split FILE");
            System.exit(2);
        }
        byte[] bytes = Files.readAllBytes(Paths.get(args[1]));
        // The bytes are read once, decoded as UTF-8 for the JSON sections and streamed raw into
        // the store.
        JSONObject file = JSON.parseObject(new String(bytes, "UTF-8"));
        EntityStore.load(new ByteArrayInputStream(bytes));
        // The snapshot must come after loading and before any service call, or loaded rows would
        // be reported as written.
        Map<String, Set<DynamicObject>> loadedRows = loadedRows();

        RequestContext context = new RequestContext();
        JSONObject task = file.getJSONObject("task");
        // Without a task section the context keeps its defaults. Only split can run then, because
        // calc and dispatch read the task section and would throw NullPointerException.
        if (task != null) {
            context.setOrgId(task.getLongValue("orgId"));
            context.setUserId(String.valueOf(task.getLongValue("creatorId")));
        }
        RequestContext.set(context);

        switch (args[0]) {
            case "calc":
                WTCTaskParam param = taskParam(task);
                new TieTaskConsumer().execute(context, param);
                break;
            case "dispatch":
                // Submission returns without waiting for the engine, so the wait below keeps
                // printWritten from running too early.
                new TieServiceImpl().submitTieEngine(dispatchRequest(task));
                waitForSubTask(task.getLongValue("subTaskId"));
                break;
            case "split":
                TimeInterval interval = file.getObject("interval", TimeInterval.class);
                List<TimeIntervalResult> results = new ShiftSplitServiceImpl().shiftSplitSimple(interval);
                System.out.println("== results (" + results.size() + ")");
                for (TimeIntervalResult result : results) {
                    System.out.println(result);
                }
                break;
            default:
                System.err.println("unknown command " + args[0]);
                System.exit(2);
        }
        // Reached by every command that did not exit; System.exit then ends the process even if
        // other threads are alive.
        printWritten(loadedRows);
        System.exit(0);
    }

    /**
     * Maps the task section onto the consumer's parameter. taskId becomes the main task id and
     * subTaskId the task id; the dates stay strings and planId is passed as its raw JSON value.
     */
    static WTCTaskParam taskParam(JSONObject task) {
        WTCTaskParam param = new WTCTaskParam();
        param.setMainTaskId(task.getLongValue("taskId"));
        param.setTaskId(task.getLongValue("subTaskId"));
        param.setTaskVersion(task.getString("version"));
        param.setTrialTask(task.getBooleanValue("trial"));
        param.setShardingIndex(task.getIntValue("shardingIndex"));
        param.setCreatorId(task.getLongValue("creatorId"));
        param.setParam("startDate", task.getString("startDate"));
        param.setParam("endDate", task.getString("endDate"));
        param.setParam("planId", task.get("planId"));
        param.setParam("saveStep", task.getBoolean("saveStep"));
        param.setTaskShardingDetails(details(task));
        return param;
    }

    /**
     * Builds the same task as taskParam in dispatch form. The main task's fields go in the
     * request, and the sub task id, sharding index and person details go in the sharding task;
     * here fastjson parses the dates to Date.
     */
    static WTCTaskDispatchRequest dispatchRequest(JSONObject task) {
        WTCTaskRequestStd taskRequest = new WTCTaskRequestStd();
        taskRequest.setTaskId(task.getLongValue("taskId"));
        taskRequest.setVersion(task.getString("version"));
        taskRequest.setTrial(task.getBooleanValue("trial"));
        taskRequest.setCreatorId(task.getLongValue("creatorId"));
        taskRequest.setStartDate(task.getDate("startDate"));
        taskRequest.setEndDate(task.getDate("endDate"));
        taskRequest.setParam("planId", task.get("planId"));
        taskRequest.setParam("saveStep", task.getBoolean("saveStep"));
        WTCShardingTask shardingTask = new WTCShardingTask();
        shardingTask.setSubTaskId(task.getLongValue("subTaskId"));
        shardingTask.setIndex(task.getIntValue("shardingIndex"));
        shardingTask.setTaskShardingDetails(details(task));
        return new WTCTaskDispatchRequest(taskRequest, shardingTask);
    }

    private static List<WTCTaskCalShardingDetail> details(JSONObject task) {
        List<WTCTaskCalShardingDetail> details = new ArrayList<>();
        // A missing details array yields null and a NullPointerException in this loop. Each
        // element must be a JSON object holding attPersonId and attFileBoId.
        for (Object item : task.getJSONArray("details")) {
            JSONObject detail = (JSONObject) item;
            details.add(new WTCTaskCalShardingDetail(detail.getLong("attPersonId"), detail.getLong("attFileBoId")));
        }
        return details;
    }

    /**
     * Waits until the sub task's row has an end state, as the host's task list would show, and the
     * engine's thread has left the service's code: the completed callbacks save the results after
     * the end state is set.
     */
    static void waitForSubTask(long subTaskId) throws InterruptedException {
        // Polls every 200 ms until the deadline; a timeout only prints, so main goes on to print
        // the written rows.
        long deadline = System.currentTimeMillis() + DISPATCH_WAIT_MILLIS;
        while (System.currentTimeMillis() < deadline) {
            DynamicObject subTask = WTCTaskServiceHelper.loadSubTask(subTaskId);
            // Both conditions are needed because results are saved after the end state is set. A
            // status for which WTCSubTaskStatus.of returns null keeps the loop waiting.
            if (subTask != null && WTCSubTaskStatus.of(subTask.getString("substatus")) != null && !serviceRunning()) {
                return;
            }
            Thread.sleep(200L);
        }
        System.err.println("the engine did not end within " + DISPATCH_WAIT_MILLIS + " ms");
    }

    /** Whether a thread other than this one is running code of the service (kd.wtc.wtes). */
    private static boolean serviceRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // The waiting thread is itself inside kd.wtc.wtes code, so it must be skipped or the
            // check would never end.
            if (entry.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                // Any frame at any depth whose class name has the prefix counts, so other example
                // threads count too.
                if (frame.getClassName().startsWith("kd.wtc.wtes.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row objects each entity holds: a save puts a new object in the store. */
    private static Map<String, Set<DynamicObject>> loadedRows() {
        Map<String, Set<DynamicObject>> rows = new HashMap<>();
        for (String entity : EntityStore.entityNumbers()) {
            // Membership is by identity, not equals: a save that stores a new object with the same
            // content still counts as written.
            Set<DynamicObject> entityRows = Collections.newSetFromMap(new IdentityHashMap<>());
            entityRows.addAll(EntityStore.rows(entity));
            rows.put(entity, entityRows);
        }
        return rows;
    }

    /** Prints, entity by entity, the rows that the run added or rewrote. */
    private static void printWritten(Map<String, Set<DynamicObject>> loadedRows) {
        // Sorted entity numbers give a stable output order. An entity that appeared during the run
        // has no snapshot, so all of its rows are reported.
        for (String entity : new TreeSet<>(EntityStore.entityNumbers())) {
            Set<DynamicObject> loaded = loadedRows.getOrDefault(entity, Collections.emptySet());
            List<DynamicObject> written = new ArrayList<>();
            for (DynamicObject row : EntityStore.rows(entity)) {
                // A row object edited in place keeps its identity and is not reported.
                if (!loaded.contains(row)) {
                    written.add(row);
                }
            }
            if (!written.isEmpty()) {
                System.out.println("== " + entity + " (" + written.size() + ")");
                for (DynamicObject row : written) {
                    System.out.println(JSON.toJSONString(row, SerializerFeature.WriteDateUseDateFormat));
                }
            }
        }
    }
}
