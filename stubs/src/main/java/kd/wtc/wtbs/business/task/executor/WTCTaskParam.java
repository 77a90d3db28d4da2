// Stand-in for the base module's task framework: the params a sharded task executor receives.
package kd.wtc.wtbs.business.task.executor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.task.sharding.std.WTCTaskCalShardingDetail;

public class WTCTaskParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private long mainTaskId;

    /**
     * The sub task (shard) id.
     */
    private long taskId;

    private String taskVersion;

    private boolean trialTask;

    private int shardingIndex;

    private long creatorId;

    private Map<String, Object> params = new HashMap<>(16);

    private List<WTCTaskCalShardingDetail> taskShardingDetails = new ArrayList<>();

    public long getMainTaskId() {
        return mainTaskId;
    }

    public void setMainTaskId(long mainTaskId) {
        this.mainTaskId = mainTaskId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public void setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
    }

    public boolean isTrialTask() {
        return trialTask;
    }

    public void setTrialTask(boolean trialTask) {
        this.trialTask = trialTask;
    }

    public int getShardingIndex() {
        return shardingIndex;
    }

    public void setShardingIndex(int shardingIndex) {
        this.shardingIndex = shardingIndex;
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

    public List<WTCTaskCalShardingDetail> getTaskShardingDetails() {
        return taskShardingDetails;
    }

    public void setTaskShardingDetails(List<WTCTaskCalShardingDetail> taskShardingDetails) {
        this.taskShardingDetails = taskShardingDetails;
    }

    @Override
    public String toString() {
        return "WTCTaskParam{mainTaskId=" + mainTaskId + ", taskId=" + taskId + ", taskVersion=" + taskVersion
                + ", trialTask=" + trialTask + ", shardingIndex=" + shardingIndex + ", creatorId=" + creatorId
                + ", params=" + params + ", details=" + taskShardingDetails + '}';
    }
}
