/*
 * Engine completion callback that stores the calculation report carried by the event. Before
 * saving, it cuts the report's direct children down to the first 101. An event with no report node
 * saves nothing.
 */
package kd.wtc.wtes.business.core.report.calreport;

import kd.wtc.wtes.business.core.engine.TieEngineCallbackEvent;
import kd.wtc.wtes.business.core.engine.TieEngineCompletedCallback;
import kd.wtc.wtes.business.util.TieCalReportUtil;

public class TieEngineCompletedSaveReport implements TieEngineCompletedCallback {

    @Override
    public void completedCallback(TieEngineCallbackEvent callbackEvent) {
        // 做保存报告操作
        if (null != callbackEvent.getReportNode()) {
            ReportNode reportNode = callbackEvent.getReportNode();
            // 子节点最多保留101个
            if (reportNode.getChildren().size() > 101) {
                // For example, 150 children leave indices 0 to 100. subList returns a view backed
                // by the original list, and that view is what the node now holds.
                reportNode.setChildren(reportNode.getChildren().subList(0, 101));
            }
            // The version and creator id come from the report node, the task and sub-task ids from
            // the event, and the sharding index from the event's request.
            TieCalReportUtil.saveCalculateReport(callbackEvent.getReportNode().getVersion(), callbackEvent.getTaskId(), callbackEvent.getSubTaskId(),
                    callbackEvent.getRequest().getShardingIndex(), callbackEvent.getReportNode(), callbackEvent.getReportNode().getCreateId());
        }

    }
}
