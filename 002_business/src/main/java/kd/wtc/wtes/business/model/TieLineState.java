/*
 * Keeps one attendance person's pipeline run: the task and engine it belongs to, its date span,
 * how far it got, how many chains finished, and its status and highest-level message. The three
 * date fields are set as LocalDate and converted to java.util.Date through WTCDateUtils, with null
 * kept as null. tieToDate can be read in either form. Engine id, task id, status, end time and
 * refresh time can only be written here, because the class gives them no getters.
 */
package kd.wtc.wtes.business.model;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * 流水线运行状态：一个考勤人员的流水线进度、最高消息级别与消息。
 * Dates are set as LocalDate and kept as Date, the form the store and the clean-up take;
 * $getTieToDate gives the progress back as a LocalDate.
 */
public class TieLineState {

    private long attPersonId;

    /**
     * 所属引擎（子任务）id
     */
    private long engineStateId;

    private long taskId;

    /**
     * Begin and end dates are held in Date form. A null LocalDate clears them rather than being
     * converted.
     */
    private Date lineBeginDate;

    private Date lineEndDate;

    /**
     * 已成功计算至的日期，一天都未成功时为null
     */
    private Date tieToDate;

    /**
     * 已完成的链数
     */
    private int chainFinish;

    private String status;

    private String messageLevel;

    private String message;

    /**
     * End time and refresh time are left out of toString, and only the setters touch them.
     */
    private LocalDateTime endTime;

    private LocalDateTime taskStatusRefreshTime;

    public long getAttPersonId() {
        return attPersonId;
    }

    public void setAttPersonId(long attPersonId) {
        this.attPersonId = attPersonId;
    }

    public void setEngineStateId(long engineStateId) {
        this.engineStateId = engineStateId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public Date getLineBeginDate() {
        return lineBeginDate;
    }

    public void setLineBeginDate(LocalDate lineBeginDate) {
        // toDate is called only for non-null input, so passing null to clear the date never
        // reaches the converter.
        this.lineBeginDate = lineBeginDate == null ? null : WTCDateUtils.toDate(lineBeginDate);
    }

    public Date getLineEndDate() {
        return lineEndDate;
    }

    public void setLineEndDate(LocalDate lineEndDate) {
        this.lineEndDate = lineEndDate == null ? null : WTCDateUtils.toDate(lineEndDate);
    }

    public Date getTieToDate() {
        return tieToDate;
    }

    /**
     * The same progress as getTieToDate, as a LocalDate.
     */
    public LocalDate $getTieToDate() {
        // Converting back keeps null as null, so a line with no successful day reports null
        // through both getters.
        return tieToDate == null ? null : WTCDateUtils.toLocalDate(tieToDate);
    }

    public void setTieToDate(LocalDate tieToDate) {
        this.tieToDate = tieToDate == null ? null : WTCDateUtils.toDate(tieToDate);
    }

    public int getChainFinish() {
        return chainFinish;
    }

    public void setChainFinish(int chainFinish) {
        this.chainFinish = chainFinish;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessageLevel() {
        return messageLevel;
    }

    public void setMessageLevel(String messageLevel) {
        this.messageLevel = messageLevel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    public void setTaskStatusRefreshTime(LocalDateTime taskStatusRefreshTime) {
        this.taskStatusRefreshTime = taskStatusRefreshTime;
    }

    @Override
    public String toString() {
        // Progress is printed through $getTieToDate, so it appears as a LocalDate, while the begin
        // and end dates print in Date form.
        return "TieLineState{" + "attPersonId=" + attPersonId + ", engineStateId=" + engineStateId + ", taskId="
                + taskId + ", lineBeginDate=" + lineBeginDate + ", lineEndDate=" + lineEndDate + ", tieToDate="
                + $getTieToDate() + ", chainFinish=" + chainFinish + ", status='" + status + '\'' + ", messageLevel='"
                + messageLevel + '\'' + ", message='" + message + '\'' + '}';
    }
}
