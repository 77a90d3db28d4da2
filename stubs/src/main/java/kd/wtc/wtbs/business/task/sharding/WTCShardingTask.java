// Stand-in for the base module's task framework: one shard (sub task) of a dispatched task.
package kd.wtc.wtbs.business.task.sharding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.wtc.wtbs.business.task.sharding.std.WTCTaskCalShardingDetail;

public class WTCShardingTask implements Serializable {

    private static final long serialVersionUID = 1L;

    private long subTaskId;

    private int index;

    private List<WTCTaskCalShardingDetail> taskShardingDetails = new ArrayList<>();

    public long getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(long subTaskId) {
        this.subTaskId = subTaskId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<WTCTaskCalShardingDetail> getTaskShardingDetails() {
        return taskShardingDetails;
    }

    public void setTaskShardingDetails(List<WTCTaskCalShardingDetail> taskShardingDetails) {
        this.taskShardingDetails = taskShardingDetails;
    }

    @Override
    public String toString() {
        return "WTCShardingTask{subTaskId=" + subTaskId + ", index=" + index + ", details=" + taskShardingDetails + '}';
    }
}
