/*
 * Carries the parameters of one calculation request as plain mutable fields read through the
 * TieRequest getters. The class has only the default constructor, so every field starts at 0,
 * false or null until its setter runs, and nothing here checks that a value was ever set. List
 * setters store the caller's list object itself, and getters hand back that same object, so later
 * changes to the list through either side are seen by the request. toString reports the task ids,
 * sharding index, nationality, id lists, dates, version and flags.
 */
package kd.wtc.wtes.business.std;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import kd.wtc.wtbs.business.subject.AttPlainSubject;
import kd.wtc.wtes.business.core.TieRequest;

/**
 * description: 核算服务请求参数.<br></br>
 *
 * @see TieRequest
 */
public final class TieRequestStd implements TieRequest {
    /**
     * 任务id
     */
    private long taskId;

    /**
     * 子任务id
     */
    private long subTaskId;

    /**
     * 参与核算的考勤对象id集合
     */
    private List<Long> attPersonIds;

    /**
     * 考勤档案id集合
     */
    private List<Long> attFileIds;

    /**
     * 业务对象id
     */
    private List<Long> attFileBoIds;

    /**
     * 考勤主题
     */
    private List<AttPlainSubject> attPlainSubject;

    /**
     * 核算的起始日期
     */
    private LocalDate startDate;

    /**
     * 核算的结束日期
     */
    private LocalDate endDate;

    /**
     * 结果标识[在哪个版本产生的, 业务根据实际情况传递参数].<br></br>
     */
    private String version;

    /**
     * 测试模式标志
     */
    private boolean test;

    /**
     * 任务createuseId
     */
    private long createUserId;

    /**
     * 任务createtime
     */
    private LocalDateTime createTime;

    /**
     * 是否完整保存算法链信息
     */
    private boolean saveEvaluationDetail;

    /**
     * 方案id
     */
    private long planId;

    /**
     * 子任务分派时间
     */
    private LocalDateTime subTaskDispatchedTime;

    /**
     * 分表批次号
     */
    private int shardingIndex;


    /**
     * 任务id
     *
     * @return pkId
     */
    @Override
    public long getTaskId() {
        // Stays 0 when setTaskId was never called; the same default holds for subTaskId,
        // createUserId and planId.
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * 子任务id
     *
     * @return pkId
     */
    @Override
    public long getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(long subTaskId) {
        this.subTaskId = subTaskId;
    }

    /**
     * The nationality fields are declared here among the accessors rather than with the other
     * fields, but they behave the same way and start at 0.
     */
    private long nationalityId;

    /**
     * 国籍id
     *
     * @return 国籍id
     */
    @Override
    public long getNationalityId() {
        return nationalityId;
    }

    public void setNationalityId(long nationalityId) {
        this.nationalityId = nationalityId;
    }

    /**
     * Null until set; toString then prints it in quotes as 'null'.
     */
    private String nationalityNumber;

    /**
     * 国籍编码
     *
     * @return 国籍编码
     */
    @Override
    public String getNationalityNumber() {
        return nationalityNumber;
    }

    public void setNationalityNumber(String nationalityNumber) {
        this.nationalityNumber = nationalityNumber;
    }

    /**
     * 参与核算的考勤对象id集合
     *
     * @return 考勤对象id集合
     */
    @Override
    public List<Long> getAttPersonIds() {
        // Returns null when setAttPersonIds was never called. Callers get the stored list itself,
        // so changes they make reach this request.
        return attPersonIds;
    }

    /**
     * 设置考勤档案id集合
     *
     * @param attFileIds 考勤档案id集合
     */
    public void setAttFileIds(List<Long> attFileIds) {
        // Stores the reference as given; no copy is taken and null is accepted.
        this.attFileIds = attFileIds;
    }

    /**
     * 参与核算的考勤档案id集合
     *
     * @return 考勤档案id集合
     */
    @Override
    public List<Long> getAttFileIds() {
        return attFileIds;
    }


    public void setAttPersonIds(List<Long> attPersonIds) {
        this.attPersonIds = attPersonIds;
    }

    /**
     * 核算的起始日期
     *
     * @return 起始日期
     */
    @Override
    public LocalDate getStartDate() {
        // Null until set; no order between startDate and endDate is checked by these setters.
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    /**
     * 核算的结束日期
     *
     * @return 结束日期
     */
    @Override
    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        // Accepts any date, including one before startDate or null.
        this.endDate = endDate;
    }

    /**
     * 结果标识[在哪个版本产生的, 业务根据实际情况传递参数].<br></br>
     *
     * @return 版本号
     */
    @Override
    public String getVersion() {
        // The version is passed on as given, and nothing here fills in a default.
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 是否为测试触发
     *
     * @return true：测试<br></br>
     * false：非测试
     */
    @Override
    public boolean isTest() {
        // False unless setTest(true) was called, so a request counts as non-test by default.
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    /**
     * 任务创建者id
     *
     * @return pkId
     */
    @Override
    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    /**
     * 任务创建时间
     *
     * @return 时间
     */
    @Override
    public LocalDateTime getCreateTime() {
        // Null until set, like subTaskDispatchedTime below.
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    /**
     * 是否完整保存算法链信息
     *
     * @return true-完整保存
     */
    public boolean isSaveEvaluationDetail() {
        // False unless set, so by default the full evaluation detail is not requested.
        return saveEvaluationDetail;
    }

    public void setSaveEvaluationDetail(boolean saveEvaluationDetail) {
        this.saveEvaluationDetail = saveEvaluationDetail;
    }

    public List<Long> getAttFileBoIds() {
        return attFileBoIds;
    }

    public void setAttFileBoIds(List<Long> attFileBoIds) {
        this.attFileBoIds = attFileBoIds;
    }

    /**
     * 考勤主题
     *
     * @return 考勤主题
     */
    @Override
    public List<AttPlainSubject> getAttPlainSubjects() {
        // Reads the attPlainSubject field, which is filled through setAttPlainSubject; the list is
        // returned by reference.
        return attPlainSubject;
    }

    public void setAttPlainSubject(final List<AttPlainSubject> attPlainSubject) {
        this.attPlainSubject = attPlainSubject;
    }

    public long getPlanId() {
        return this.planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    /**
     * 获取子任务分派时间
     *
     * @return 子任务分派时间
     */
    @Override
    public LocalDateTime getSubTaskDispatchedTime() {
        return subTaskDispatchedTime;
    }

    public void setSubTaskDispatchedTime(LocalDateTime subTaskDispatchedTime) {
        this.subTaskDispatchedTime = subTaskDispatchedTime;
    }

    @Override
    public int getShardingIndex() {
        // Defaults to 0 when setShardingIndex was never called.
        return shardingIndex;
    }

    public void setShardingIndex(int shardingIndex) {
        this.shardingIndex = shardingIndex;
    }

    @Override
    public String toString() {
        // Lists are printed through their own toString. The plain subjects, plan id and subtask
        // dispatch time are not part of this text.
        return "TieRequestStd{" +
                "taskId=" + taskId +
                ", subTaskId=" + subTaskId +
                ", shardingIndex=" + shardingIndex +
                ", nationalityId=" + nationalityId +
                ", nationalityNumber='" + nationalityNumber + '\'' +
                ", attPersonIds=" + attPersonIds +
                ", attFileIds=" + attFileIds +
                ", attFileBoIds=" + attFileBoIds +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", version='" + version + '\'' +
                ", test=" + test +
                ", createUserId=" + createUserId +
                ", createTime=" + createTime +
                ", saveEvaluationDetail=" + saveEvaluationDetail +
                '}';
    }
}
