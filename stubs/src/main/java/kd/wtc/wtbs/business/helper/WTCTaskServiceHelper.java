// Stand-in for the base module's task service helper: reads and writes calculation-task details in the store.
package kd.wtc.wtbs.business.helper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.wtc.wtbs.business.caltask.common.WTCCalSubTaskEntity;
import kd.wtc.wtbs.business.caltask.common.WTCCalTaskDetailEntity;
import kd.wtc.wtbs.business.caltask.common.tie.TieCalTaskDetail;
import kd.wtc.wtbs.business.task.common.WTCTaskDetailStatus;
import kd.wtc.wtbs.business.web.WTCAttFileService;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * Store entities (the category, e.g. "wtte_tie", names the kind of task a row belongs to):
 * <ul>
 * <li>"wtbs_caltaskdetail": one row per attendance file BO of a sub task: id, category, taskid,
 * subtaskid, attperson (attendance person id), attfileboid, taskdetailstate
 * ({@link WTCTaskDetailStatus} code: "0" not accounted, "1" accounting, "2" success, "3" fail),
 * excode, exinfo, realcalstartdate, realcalenddate, modifytime. A dispatcher writes the rows in
 * state "1" before the engine runs; the engine reports their outcome. A reported detail without a
 * row adds one (its person read from the file BO in "wtp_attfilebase").</li>
 * <li>"wtbs_calsubtask": one row per sub task (shard): id (the sub task id), category, taskid,
 * substatus (code: "0" waiting, "1" running, "2" finished, "3" error, "5" terminated), startdate,
 * enddate, refreshtime, succeedattfile, failedattfile, runattfile, notrunattfile,
 * succeedattperson, failedattperson, runattperson, notrunattperson.</li>
 * </ul>
 */
public final class WTCTaskServiceHelper {

    public static final String TASK_DETAIL_ENTITY = "wtbs_caltaskdetail";

    public static final String SUB_TASK_ENTITY = "wtbs_calsubtask";

    private WTCTaskServiceHelper() {
    }

    /**
     * Writes each detail onto the row of its sub task and attendance file BO (state, exception
     * code and text, real calculation dates); a detail without a row adds one.
     */
    public static void batchUpdateTaskDetailInfoBySubTaskIdAndAttFileBoId(List<WTCCalTaskDetailEntity> details, String category) {
        if (details == null || details.isEmpty()) {
            return;
        }
        List<DynamicObject> changed = new ArrayList<>(details.size());
        synchronized (EntityStore.rows(TASK_DETAIL_ENTITY)) {
            for (WTCCalTaskDetailEntity detail : details) {
                DynamicObject row = findDetailRow(category, detail.getSubTaskId(), detail.getAttFileBoId());
                if (row == null) {
                    row = new DynamicObject(MetadataServiceHelper.getDataEntityType(TASK_DETAIL_ENTITY));
                    row.set("category", category);
                    row.set("subtaskid", detail.getSubTaskId());
                    row.set("attfileboid", detail.getAttFileBoId());
                    row.set("taskid", detail.getTaskId() != 0L ? detail.getTaskId() : taskIdOfSubTask(detail.getSubTaskId()));
                    row.set("attperson", detail.getAttPersonId() != 0L ? detail.getAttPersonId() : attPersonOfFileBo(detail.getAttFileBoId()));
                } else {
                    row = row.copy();
                }
                row.set("taskdetailstate", detail.getTaskDetailState() == null ? null : detail.getTaskDetailState().code);
                row.set("excode", detail.getExCode());
                row.set("exinfo", detail.getExInfo());
                row.set("realcalstartdate", detail.getRealCalStartDate());
                row.set("realcalenddate", detail.getRealCalEndDate());
                row.set("modifytime", new Date());
                changed.add(row);
            }
            EntityStore.saveAll(TASK_DETAIL_ENTITY, changed);
        }
    }

    /**
     * The details of a sub task of the category that also match the filters.
     */
    public static List<WTCCalTaskDetailEntity> batchLoadTaskDetailByTaskIdAndSubTaskId(String category, long taskId,
                                                                                     long subTaskId, QFilter... filters) {
        List<QFilter> all = new ArrayList<>();
        all.add(new QFilter("category", "=", category));
        all.add(new QFilter("taskid", "=", taskId));
        all.add(new QFilter("subtaskid", "=", subTaskId));
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null) {
                    all.add(filter);
                }
            }
        }
        List<WTCCalTaskDetailEntity> result = new ArrayList<>();
        for (DynamicObject row : EntityStore.query(TASK_DETAIL_ENTITY, all.toArray(new QFilter[0]))) {
            result.add(toDetail(row));
        }
        return result;
    }

    /**
     * The stored sub task row, or null.
     */
    public static DynamicObject loadSubTask(long subTaskId) {
        return EntityStore.find(SUB_TASK_ENTITY, subTaskId);
    }

    /**
     * Saves the sub task's state, times and counts onto its row (adding the row when missing).
     */
    public static void saveSubTask(WTCCalSubTaskEntity subTask, String category) {
        DynamicObject stored = loadSubTask(subTask.getId());
        DynamicObject row = stored == null ? new DynamicObject(MetadataServiceHelper.getDataEntityType(SUB_TASK_ENTITY)) : stored.copy();
        row.set("id", subTask.getId());
        row.set("category", category);
        row.set("taskid", subTask.getTaskId());
        row.set("substatus", subTask.getSubTaskStatus() == null ? null : subTask.getSubTaskStatus().code);
        row.set("startdate", WTCDateUtils.toDate(subTask.getStartDate()));
        row.set("enddate", WTCDateUtils.toDate(subTask.getEndDate()));
        row.set("refreshtime", WTCDateUtils.toDate(subTask.getRefreshTime() == null ? LocalDateTime.now() : subTask.getRefreshTime()));
        row.set("succeedattfile", (long) subTask.getSucceedAttFile());
        row.set("failedattfile", (long) subTask.getFailedAttFile());
        row.set("runattfile", (long) subTask.getRunAttFile());
        row.set("notrunattfile", (long) subTask.getNotRunAttFile());
        row.set("succeedattperson", (long) subTask.getSucceedAttPerson());
        row.set("failedattperson", (long) subTask.getFailedAttPerson());
        row.set("runattperson", (long) subTask.getRunAttPerson());
        row.set("notrunattperson", (long) subTask.getNotRunAttPerson());
        EntityStore.save(SUB_TASK_ENTITY, row);
    }

    private static DynamicObject findDetailRow(String category, long subTaskId, long attFileBoId) {
        for (DynamicObject row : EntityStore.rows(TASK_DETAIL_ENTITY)) {
            if (row.getLong("subtaskid") == subTaskId && row.getLong("attfileboid") == attFileBoId
                    && (category == null || category.equals(row.getString("category")))) {
                return row;
            }
        }
        return null;
    }

    private static long taskIdOfSubTask(long subTaskId) {
        DynamicObject subTask = loadSubTask(subTaskId);
        return subTask == null ? 0L : subTask.getLong("taskid");
    }

    private static long attPersonOfFileBo(long attFileBoId) {
        for (DynamicObject file : EntityStore.rows(WTCAttFileService.ATT_FILE_ENTITY)) {
            if (file.getLong("boid") == attFileBoId) {
                return file.getLong("attperson");
            }
        }
        return 0L;
    }

    private static WTCCalTaskDetailEntity toDetail(DynamicObject row) {
        TieCalTaskDetail detail = new TieCalTaskDetail();
        detail.setTaskId(row.getLong("taskid"));
        detail.setSubTaskId(row.getLong("subtaskid"));
        detail.setAttPersonId(row.getLong("attperson"));
        detail.setAttFileBoId(row.getLong("attfileboid"));
        detail.setTaskDetailState(WTCTaskDetailStatus.of(row.getString("taskdetailstate")));
        detail.setExCode(row.get("excode") == null ? null : row.getString("excode"));
        detail.setExInfo(row.get("exinfo") == null ? null : row.getString("exinfo"));
        detail.setRealCalStartDate(row.getDate("realcalstartdate"));
        detail.setRealCalEndDate(row.getDate("realcalenddate"));
        return detail;
    }
}
