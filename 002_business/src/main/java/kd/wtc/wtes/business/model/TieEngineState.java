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
     * engine's begin time until set otherwise.
     */
    private LocalDateTime beginTime = LocalDateTime.now();

    private LocalDateTime endTime;

    private LocalDateTime taskStatusRefreshTime;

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public LocalDateTime getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(LocalDateTime beginTime) {
        this.beginTime = beginTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    public LocalDateTime getTaskStatusRefreshTime() {
        return taskStatusRefreshTime;
    }

    public void setTaskStatusRefreshTime(LocalDateTime taskStatusRefreshTime) {
        this.taskStatusRefreshTime = taskStatusRefreshTime;
    }

    @Override
    public String toString() {
        return "TieEngineState{" + "taskid=" + taskid + ", subTaskId=" + subTaskId + ", version='" + version + '\''
                + ", beginTime=" + beginTime + ", endTime=" + endTime + ", taskStatusRefreshTime="
                + taskStatusRefreshTime + '}';
    }
}
