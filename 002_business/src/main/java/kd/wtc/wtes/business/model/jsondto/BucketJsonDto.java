/*
 * Serializable record of one time bucket. It holds the bucket's identity (bucketId, stepId,
 * entityName, type), its links to parent buckets by id, its attendance items, and the date, shift
 * and bill-state values describing what the bucket covers. All accessors are plain getters and
 * setters that store and return values as given, with no validation or derived state. Some fields,
 * such as lastInPhase and timeBucketLabelList, are declared after their accessors.
 */
package kd.wtc.wtes.business.model.jsondto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * @Description 桶序列化类
 */

public class BucketJsonDto implements Serializable {
    /**
     * Fixed version id; changing it makes previously serialized buckets fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1008959219513432016L;
    private Long bucketId;
    private Long stepId;
    /**
     * The Date fields here keep their time of day exactly as given, unlike
     * ExRecordDTO.setRecordDate, which truncates it.
     */
    private Date ownDate;
    /**
     * 时间参数
     */
    private Long paramId;
    private String entityName;
    /**
     * A list, so one bucket can name several parents. It holds ids rather than bucket objects, so
     * serializing a bucket does not pull its parents along.
     */
    private List<Long> parentBucketId;
    private String type;
    /**
     * A non-null list serializes only if its elements are themselves Serializable.
     */
    private List<AttitemJsonDto> attitemList;
    private Long dateType;
    private String punchCardTag;
    private String dateAttribute;

    /**
     * Accessors for timeBucketLabelList, whose field is declared further down. The getter returns
     * the stored list itself, so edits to it change this bucket.
     */
    public List<String> getTimeBucketLabelList() {
        return timeBucketLabelList;
    }

    public void setTimeBucketLabelList(List<String> timeBucketLabelList) {
        this.timeBucketLabelList = timeBucketLabelList;
    }

    /**
     * 值排班 班次时间桶
     */
    private String shiftTimeProp;
    /**
     * 当前系统 单据桶
     */
    private String attendanceBillTag;
    /**
     * startDate and endDate are stored independently; no check ties one to the other or to
     * ownDate.
     */
    private Date startDate;
    private Date endDate;
    private Long shiftId;
    private Date shiftDate;
    /**
     * 考勤状态（多选）
     */
    private List<String> attendanceStatus;
    /**
     * 班次节次类型
     */
    private String shiftSessionType;
    /**
     * 班次时间桶序号
     */
    private String shiftTimeBucketSeq;
    /**
     * 考勤桶的开始时间点是否基于弹性班次的时间桶
     */
    private String startTimePointSource;
    /**
     * 考勤桶的结束时间点是否基于弹性班次的时间桶 'ShiftTimeBucket':'基于班次时间桶生成'，String不限
     */
    private String endTimePointSource;

    private List<String> timeBucketLabelList;

    /**
     * 请假状态(全部，审批通过，待提交，审批中)
     */
    private String absenceBillState;

    /**
     * 外勤状态(全部，审批通过，待提交，审批中)
     */
    private String travelBillState;

    public String getAbsenceBillState() {
        return absenceBillState;
    }

    /**
     * absenceBillState and travelBillState are free strings; these setters do not enforce the
     * states named on the fields.
     */
    public void setAbsenceBillState(String absenceBillState) {
        this.absenceBillState = absenceBillState;
    }

    public String getTravelBillState() {
        return travelBillState;
    }

    public void setTravelBillState(String travelBillState) {
        this.travelBillState = travelBillState;
    }



    public String getDateAttribute() {
        return dateAttribute;
    }

    public void setDateAttribute(String dateAttribute) {
        this.dateAttribute = dateAttribute;
    }

    public String getPunchCardTag() {
        return punchCardTag;
    }

    public void setPunchCardTag(String punchCardTag) {
        this.punchCardTag = punchCardTag;
    }

    public String getShiftTimeProp() {
        return shiftTimeProp;
    }

    public void setShiftTimeProp(String shiftTimeProp) {
        this.shiftTimeProp = shiftTimeProp;
    }

    public String getAttendanceBillTag() {
        return attendanceBillTag;
    }

    public void setAttendanceBillTag(String attendanceBillTag) {
        this.attendanceBillTag = attendanceBillTag;
    }

    /**
     * Boxed, so an unset lastInPhase reads null rather than false, and unboxing that null throws
     * NullPointerException.
     */
    public Boolean getLastInPhase() {
        return lastInPhase;
    }

    public void setLastInPhase(Boolean lastInPhase) {
        this.lastInPhase = lastInPhase;
    }

    private Boolean lastInPhase;

    public Long getStepId() {
        return stepId;
    }

    public void setStepId(Long stepId) {
        this.stepId = stepId;
    }

    public Date getOwnDate() {
        return ownDate;
    }

    public void setOwnDate(Date ownDate) {
        this.ownDate = ownDate;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Long getBucketId() {
        return bucketId;
    }

    public void setBucketId(Long bucketId) {
        this.bucketId = bucketId;
    }

    public List<Long> getParentBucketId() {
        return parentBucketId;
    }

    public void setParentBucketId(List<Long> parentBucketId) {
        this.parentBucketId = parentBucketId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<AttitemJsonDto> getAttitemList() {
        return attitemList;
    }

    public void setAttitemList(List<AttitemJsonDto> attitemList) {
        this.attitemList = attitemList;
    }

    public Long getDateType() {
        return dateType;
    }

    public void setDateType(Long dateType) {
        this.dateType = dateType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Long getParamId() {
        return paramId;
    }

    public void setParamId(Long paramId) {
        this.paramId = paramId;
    }

    public Long getShiftId() {
        return shiftId;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
    }

    public Date getShiftDate() {
        return shiftDate;
    }

    public void setShiftDate(Date shiftDate) {
        this.shiftDate = shiftDate;
    }

    public List<String> getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(List<String> attendanceStatus) {
        // Keeps the caller's list object, so several statuses can be held and later edits to that
        // list show here.
        this.attendanceStatus = attendanceStatus;
    }

    public String getShiftSessionType() {
        return shiftSessionType;
    }

    public void setShiftSessionType(String shiftSessionType) {
        this.shiftSessionType = shiftSessionType;
    }

    public String getShiftTimeBucketSeq() {
        return shiftTimeBucketSeq;
    }

    public void setShiftTimeBucketSeq(String shiftTimeBucketSeq) {
        this.shiftTimeBucketSeq = shiftTimeBucketSeq;
    }

    public String getStartTimePointSource() {
        return startTimePointSource;
    }

    public void setStartTimePointSource(String startTimePointSource) {
        this.startTimePointSource = startTimePointSource;
    }

    public String getEndTimePointSource() {
        return endTimePointSource;
    }

    public void setEndTimePointSource(String endTimePointSource) {
        this.endTimePointSource = endTimePointSource;
    }
}
