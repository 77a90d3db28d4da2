// Stand-in for the base module's task state machine: moves a sub task into a new state in the store.
package kd.wtc.wtbs.business.task.common;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.caltask.common.WTCCalSubTaskEntity;
import kd.wtc.wtbs.business.helper.WTCTaskServiceHelper;

/**
 * A sub task row (see {@link WTCTaskServiceHelper}) may move into an end state
 * ({@link WTCSubTaskStatus}) only while it is in no end state yet; a missing row is added in the
 * new state.
 */
public final class WTCTaskStateTransfer {

    private static final Log LOG = LogFactory.getLog(WTCTaskStateTransfer.class);

    private WTCTaskStateTransfer() {
    }

    /**
     * Moves the sub task into the state that subTask carries and stores its times and counts.
     * Returns false, changing nothing, when the stored sub task belongs to another task or has
     * already ended.
     */
    public static boolean transferToSpecialStateSub(long subTaskId, long taskId, WTCCalSubTaskEntity subTask, String category) {
        synchronized (WTCTaskStateTransfer.class) {
            DynamicObject stored = WTCTaskServiceHelper.loadSubTask(subTaskId);
            if (stored != null) {
                long storedTaskId = stored.getLong("taskid");
                WTCSubTaskStatus current = WTCSubTaskStatus.of(stored.getString("substatus"));
                if ((storedTaskId != 0L && storedTaskId != taskId) || current != null) {
                    LOG.warn("sub task {} of task {} cannot move from {} to {}", subTaskId, storedTaskId,
                            stored.getString("substatus"), subTask.getSubTaskStatus());
                    return false;
                }
            }
            subTask.setId(subTaskId);
            subTask.setTaskId(taskId);
            WTCTaskServiceHelper.saveSubTask(subTask, category);
            LOG.info("sub task {} of task {} moved to {}: {}", subTaskId, taskId, subTask.getSubTaskStatus(), subTask);
            return true;
        }
    }
}
