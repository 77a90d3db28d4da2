/*
 * Runs a sharded calculation task by submitting its parameters synchronously through
 * TieServiceImpl, then reports the task's progress as 100.
 */
package kd.wtc.wtes.mservice.taskconsumer;

import kd.bos.context.RequestContext;
import kd.wtc.wtbs.business.task.executor.WTCShardingAbleTask;
import kd.wtc.wtbs.business.task.executor.WTCTaskParam;
import kd.wtc.wtes.mservice.TieServiceImpl;
import kd.wtc.wtes.mservice.api.ITieService;

public class TieTaskConsumer extends WTCShardingAbleTask {
    @Override
    public void execute(RequestContext requestContext, WTCTaskParam taskParams) {

        ITieService tieEngineService = new TieServiceImpl();
        tieEngineService.syncSubmitTieEngine(taskParams);

        // This runs only after the synchronous submission returns; if the submission throws, the
        // progress report is skipped.
        WTCShardingAbleTask.WTCShardingTaskHelper.reportProgress(taskParams.getTaskId(), 100);
    }
}
