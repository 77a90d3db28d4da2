// Stand-in for the base module's task framework: the request that dispatches one shard of a task.
package kd.wtc.wtbs.business.task.dispatch;

import java.io.Serializable;

import kd.wtc.wtbs.business.caltask.common.WTCTaskRequestStd;
import kd.wtc.wtbs.business.task.sharding.WTCShardingTask;

public class WTCTaskDispatchRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private WTCTaskRequestStd taskRequest;

    private WTCShardingTask shardingTask;

    public WTCTaskDispatchRequest(WTCTaskRequestStd taskRequest, WTCShardingTask shardingTask) {
        this.taskRequest = taskRequest;
        this.shardingTask = shardingTask;
    }

    public WTCTaskRequestStd getTaskRequest() {
        return taskRequest;
    }

    public WTCShardingTask getShardingTask() {
        return shardingTask;
    }

    @Override
    public String toString() {
        return "WTCTaskDispatchRequest{taskRequest=" + taskRequest + ", shardingTask=" + shardingTask + '}';
    }
}
