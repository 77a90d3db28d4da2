package kd.wtc.wtes.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.wtc.wtes.mservice.taskconsumer.TieTaskConsumer;

/**
 * Runs a calculation the way the example host does: a data file into a fresh store, then
 * TieTaskConsumer with the file's task section.
 */
final class EngineRun {

    static final String SAMPLE = "data/sample.json";

    private EngineRun() {
    }

    /** The data file, parsed in file order, for a test to change before it runs. */
    static JSONObject data(String path) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    /** Clears the store, loads the data and runs the task section through TieTaskConsumer. */
    static void calc(JSONObject data) {
        new TieTaskConsumer().execute(load(data), ExampleHost.taskParam(data.getJSONObject("task")));
    }

    /** Clears the store, loads the data and sets the request context of the task section. */
    static RequestContext load(JSONObject data) {
        EntityStore.clear();
        EntityStore.load(new ByteArrayInputStream(data.toJSONString().getBytes(StandardCharsets.UTF_8)));
        RequestContext context = new RequestContext();
        JSONObject task = data.getJSONObject("task");
        context.setOrgId(task.getLongValue("orgId"));
        context.setUserId(String.valueOf(task.getLongValue("creatorId")));
        RequestContext.set(context);
        return context;
    }

    /** The row of an entity in the data, by id. */
    static JSONObject row(JSONObject data, String entity, long id) {
        JSONArray rows = data.getJSONArray(entity);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getLongValue("id") == id) {
                return rows.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException(entity + " " + id);
    }

    /** A date field of a row as yyyy-MM-dd. */
    static String day(DynamicObject row, String field) {
        return new SimpleDateFormat("yyyy-MM-dd").format(row.getDate(field));
    }

    /** The saved attendance records of an item for a person and day. */
    static List<DynamicObject> records(long item, long person, String day) {
        return rows("wtdtd_attrecord", "attitemid", item).stream()
                .filter(r -> r.getLong("personid") == person && day.equals(day(r, "owndate")))
                .collect(Collectors.toList());
    }

    /** The one saved attendance record of an item for a person and day. */
    static DynamicObject record(long item, long person, String day) {
        List<DynamicObject> found = records(item, person, day);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The state of the first task detail whose field (attperson, attfileboid) has the value. */
    static String detailState(String field, long value) {
        return rows("wtbs_caltaskdetail", field, value).get(0).getString("taskdetailstate");
    }

    /** The rows of an entity whose field has the value (compared as text). */
    static List<DynamicObject> rows(String entity, String field, Object value) {
        return EntityStore.rows(entity).stream()
                .filter(row -> String.valueOf(value).equals(String.valueOf(row.get(field))))
                .collect(Collectors.toList());
    }
}
