/*
 * Mutable bean that carries one ReportNode and the keys it is stored under (task version, task id,
 * sub-task id, creator id and sharding index) to TieReportDao.save. It has no constructor checks.
 * Any field left unset keeps the Java default: null for the node and the version, 0 for the
 * numbers.
 */
package kd.wtc.wtes.business.core.report;

import kd.wtc.wtes.business.core.report.calreport.ReportNode;

public class TieReportSaveRequest {
    private ReportNode reportNode;
    private String taskVersion;
    /**
     * A value of 0 means either that the setter was never called or that 0 was set on purpose. The
     * bean cannot tell these apart.
     */
    private long taskId;
    private long subTaskId;
    private long creatorId;
    /**
     * An int, unlike the long ids. It is copied from the request's sharding index when the report
     * is saved.
     */
    private int shardingIndex;

    public ReportNode getReportNode() {
        return reportNode;
    }

    public void setReportNode(ReportNode reportNode) {
        this.reportNode = reportNode;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public void setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
    }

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

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public int getShardingIndex() {
        return shardingIndex;
    }

    public void setShardingIndex(int shardingIndex) {
        this.shardingIndex = shardingIndex;
    }
}
