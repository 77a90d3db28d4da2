// Stand-in for the base module's calculation-task request (the main task's settings).
package kd.wtc.wtbs.business.caltask.common;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WTCTaskRequestStd implements Serializable {

    private static final long serialVersionUID = 1L;

    private long taskId;

    private String version;

    private boolean trial;

    private Date startDate;

    private Date endDate;

    private long creatorId;

    private Map<String, Object> params = new HashMap<>(16);

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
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

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Returns the named param, typed as the caller expects; null when absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key) {
        return (T) params.get(key);
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return "WTCTaskRequestStd{taskId=" + taskId + ", version=" + version + ", trial=" + trial + ", startDate="
                + startDate + ", endDate=" + endDate + ", creatorId=" + creatorId + ", params=" + params + '}';
    }
}
