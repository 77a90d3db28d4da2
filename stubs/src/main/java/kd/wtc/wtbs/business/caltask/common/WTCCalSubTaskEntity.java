// Stand-in for the base module's calculation sub task (one shard of a calculation task) and its counts.
package kd.wtc.wtbs.business.caltask.common;

import java.io.Serializable;
import java.time.LocalDateTime;

import kd.wtc.wtbs.business.task.common.WTCSubTaskStatus;

public class WTCCalSubTaskEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private long taskId;

    private WTCSubTaskStatus subTaskStatus;

    private LocalDateTime startDate;

    private LocalDateTime endDate;

    private LocalDateTime refreshTime;

    private int succeedAttFile;

    private int failedAttFile;

    private int runAttFile;

    private int notRunAttFile;

    private int succeedAttPerson;

    private int failedAttPerson;

    private int runAttPerson;

    private int notRunAttPerson;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public WTCSubTaskStatus getSubTaskStatus() {
        return subTaskStatus;
    }

    public void setSubTaskStatus(WTCSubTaskStatus subTaskStatus) {
        this.subTaskStatus = subTaskStatus;
    }

    public LocalDateTime getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDateTime startDate) {
        this.startDate = startDate;
    }

    public LocalDateTime getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDateTime endDate) {
        this.endDate = endDate;
    }

    public LocalDateTime getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(LocalDateTime refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getSucceedAttFile() {
        return succeedAttFile;
    }

    public void setSucceedAttFile(int succeedAttFile) {
        this.succeedAttFile = succeedAttFile;
    }

    public int getFailedAttFile() {
        return failedAttFile;
    }

    public void setFailedAttFile(int failedAttFile) {
        this.failedAttFile = failedAttFile;
    }

    public int getRunAttFile() {
        return runAttFile;
    }

    public void setRunAttFile(int runAttFile) {
        this.runAttFile = runAttFile;
    }

    public int getNotRunAttFile() {
        return notRunAttFile;
    }

    public void setNotRunAttFile(int notRunAttFile) {
        this.notRunAttFile = notRunAttFile;
    }

    public int getSucceedAttPerson() {
        return succeedAttPerson;
    }

    public void setSucceedAttPerson(int succeedAttPerson) {
        this.succeedAttPerson = succeedAttPerson;
    }

    public int getFailedAttPerson() {
        return failedAttPerson;
    }

    public void setFailedAttPerson(int failedAttPerson) {
        this.failedAttPerson = failedAttPerson;
    }

    public int getRunAttPerson() {
        return runAttPerson;
    }

    public void setRunAttPerson(int runAttPerson) {
        this.runAttPerson = runAttPerson;
    }

    public int getNotRunAttPerson() {
        return notRunAttPerson;
    }

    public void setNotRunAttPerson(int notRunAttPerson) {
        this.notRunAttPerson = notRunAttPerson;
    }

    @Override
    public String toString() {
        return "WTCCalSubTaskEntity{id=" + id + ", taskId=" + taskId + ", status=" + subTaskStatus + ", files(succeed/failed/run/notRun)="
                + succeedAttFile + '/' + failedAttFile + '/' + runAttFile + '/' + notRunAttFile
                + ", persons(succeed/failed/run/notRun)=" + succeedAttPerson + '/' + failedAttPerson + '/' + runAttPerson
                + '/' + notRunAttPerson + '}';
    }
}
