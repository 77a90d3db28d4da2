// Stand-in for the base module's task framework: the base of a task executor that runs one shard.
package kd.wtc.wtbs.business.task.executor;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.EntityStore;
import kd.bos.servicehelper.MetadataServiceHelper;

/**
 * The host's task framework calls {@link #execute} with the shard's params.
 */
public abstract class WTCShardingAbleTask {

    public abstract void execute(RequestContext requestContext, WTCTaskParam taskParams);

    /**
     * Progress reports of running (sub) tasks.
     */
    public static class WTCShardingTaskHelper {

        /**
         * Store entity of the reports: "wtbs_taskprogress", one row per report: id, taskid,
         * progress (0..100), time.
         */
        public static final String PROGRESS_ENTITY = "wtbs_taskprogress";

        private static final Log LOG = LogFactory.getLog(WTCShardingTaskHelper.class);

        private WTCShardingTaskHelper() {
        }

        public static void reportProgress(long taskId, int progress) {
            DynamicObject row = new DynamicObject(MetadataServiceHelper.getDataEntityType(PROGRESS_ENTITY));
            row.set("taskid", taskId);
            row.set("progress", (long) progress);
            row.set("time", new Date());
            EntityStore.save(PROGRESS_ENTITY, row);
            LOG.info("task {} progress {}%", taskId, progress);
        }
    }
}
