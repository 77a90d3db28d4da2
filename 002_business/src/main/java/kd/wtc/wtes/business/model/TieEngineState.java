package kd.wtc.wtes.business.model;

import java.time.LocalDateTime;

/**
 * 引擎运行状态：一次核算子任务的任务id、子任务id、版本与运行时间。
 */
public class TieEngineState {

    private long taskid;

    private long subTaskId;

    private String version;

    /**
     * The state is created together with the engine's exporter, so its creation time is the
     * engine's begin time.
     */
    private final LocalDateTime beginTime = LocalDateTime.now();

    public long getTaskid() {
        return taskid;
    }

    public void setTaskid(long taskid) {
        this.taskid = taskid;
    }

    public long getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(long subTaskId) {
        this.subTaskId = subTaskId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public LocalDateTime getBeginTime() {
        return beginTime;
    }

    /**
     * The exporter reads the end and refresh times once, when the engine reaches its end state,
     * so the moment of reading is the engine's end time.
     */
    public LocalDateTime getEndTime() {
        return LocalDateTime.now();
    }

    public LocalDateTime getTaskStatusRefreshTime() {
        return LocalDateTime.now();
    }

    @Override
    public String toString() {
        return "TieEngineState{" + "taskid=" + taskid + ", subTaskId=" + subTaskId + ", version='" + version + '\''
                + ", beginTime=" + beginTime + '}';
    }
}
