/*
 * Forwards an engine-completed event to a fixed list of follow-up callbacks, but only when the
 * event's state is not ERROR. The callbacks run in list order, all nested under one
 * ENGINE_CALLBACK report node that hangs off the event's root report node. Each callback gets its
 * own child node named after its class. A callback that throws is logged and the loop moves on, so
 * one failure never stops the later callbacks or reaches the engine.
 */
package kd.wtc.wtes.business.std.engine;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.wtc.wtbs.common.log.WTCLogFactory;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtes.business.core.TieState;
import kd.wtc.wtes.business.core.engine.TieEngineCallbackEvent;
import kd.wtc.wtes.business.core.engine.TieEngineCompletedCallback;
import kd.wtc.wtes.business.core.report.TieReportKDStrings;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.util.TieCalReportUtil;

/**
 * 引擎回调执行器，引擎未出错时依次执行后续回调事件
 */
public class EngineCallbackExecutor implements TieEngineCompletedCallback {

    /**
     * Callbacks run in this list's order; the constructor stores the given list itself, not a
     * copy.
     */
    private final List<TieEngineCompletedCallback> terminatedCallbackList;

    private static final Log log = WTCLogFactory.getLog(EngineCallbackExecutor.class);

    public EngineCallbackExecutor(List<TieEngineCompletedCallback> terminatedCallbackList) {
        this.terminatedCallbackList = terminatedCallbackList;
    }

    @Override
    public void completedCallback(TieEngineCallbackEvent callbackEvent) {
        log.info("TieEngine callback, status={}, traceId={}", callbackEvent.getState(), RequestContext.get().getTraceId());

        // Any state other than ERROR lets the callbacks run; on ERROR the method only logs the
        // state and trace id.
        boolean isCallbackExecuteFlag = callbackEvent.getState() != TieState.ERROR;
        ReportNode rootReportNode = callbackEvent.getReportNode();
        if (isCallbackExecuteFlag) {
            log.info("TieEngine callback Lists {}", terminatedCallbackList.stream().map(dy -> dy.getClass().getName())
                .collect(Collectors.toList()));
            if (WTCCollections.isNotEmpty(terminatedCallbackList)) {
                // The parent node stays open while every callback runs and is closed once the loop
                // ends.
                try (ReportNode callbackRootReportNode = TieCalReportUtil.startReportNode(rootReportNode, TieReportKDStrings.ENGINE_CALLBACK)){
                    for (TieEngineCompletedCallback terminatedCallback : terminatedCallbackList) {
                        String callbackTag = terminatedCallback.getClass().getName();
                        log.info("TieEngine callback try to call {}", callbackTag);
                        // Try-with-resources closes each child node even when the callback throws,
                        // and does so before the catch block logs the error.
                        try (ReportNode ignored = TieCalReportUtil.startReportNode(callbackRootReportNode, callbackTag)){
                            terminatedCallback.completedCallback(callbackEvent);
                        } catch (Exception ex) {
                            log.error("TieEngine callback[{}] error", callbackTag, ex);
                        }
                    }
                }
            }
        }
    }
}
