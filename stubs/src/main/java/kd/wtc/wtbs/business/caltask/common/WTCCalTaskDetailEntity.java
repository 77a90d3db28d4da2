// Stand-in for the base module's calculation-task detail (the outcome for one attendance file BO).
package kd.wtc.wtbs.business.caltask.common;

import java.io.Serializable;
import java.util.Date;

import kd.wtc.wtbs.business.task.common.WTCTaskDetailStatus;

public class WTCCalTaskDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long taskId;

    private long subTaskId;

    private long attPersonId;

    private long attFileBoId;

    private WTCTaskDetailStatus taskDetailState;

    private String exCode;

    private String exInfo;

    private Date realCalStartDate;

    private Date realCalEndDate;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(long subTaskId) {
        this.subTaskId = subTaskId;
    }

    public long getAttPersonId() {
        return attPersonId;
    }

    public void setAttPersonId(long attPersonId) {
        this.attPersonId = attPersonId;
    }

    public long getAttFileBoId() {
        return attFileBoId;
    }

    public void setAttFileBoId(long attFileBoId) {
        this.attFileBoId = attFileBoId;
    }

    public WTCTaskDetailStatus getTaskDetailState() {
        return taskDetailState;
    }

    public void setTaskDetailState(WTCTaskDetailStatus taskDetailState) {
        this.taskDetailState = taskDetailState;
    }

    public String getExCode() {
        return exCode;
    }

    public void setExCode(String exCode) {
        this.exCode = exCode;
    }

    public String getExInfo() {
        return exInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public Date getRealCalStartDate() {
        return realCalStartDate;
    }

    public void setRealCalStartDate(Date realCalStartDate) {
        this.realCalStartDate = realCalStartDate;
    }

    public Date getRealCalEndDate() {
        return realCalEndDate;
    }

    public void setRealCalEndDate(Date realCalEndDate) {
        this.realCalEndDate = realCalEndDate;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{subTaskId=" + subTaskId + ", attPersonId=" + attPersonId + ", attFileBoId="
                + attFileBoId + ", state=" + taskDetailState + ", exCode=" + exCode + ", exInfo=" + exInfo
                + ", realCalStartDate=" + realCalStartDate + ", realCalEndDate=" + realCalEndDate + '}';
    }
}
