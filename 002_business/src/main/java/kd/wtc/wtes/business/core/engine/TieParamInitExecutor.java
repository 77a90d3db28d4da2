/*
 * Runs one parameter initializer as a Callable and returns its category paired with its result.
 * The stored RequestContext is installed on the running thread before the initializer is called.
 * If the initializer throws TieParamInitException, the failure becomes an exclusion result with a
 * warning message instead of propagating. In every case the finally block logs the elapsed time
 * and adds a detail node under the shared report node.
 */
package kd.wtc.wtes.business.core.engine;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.wtc.wtbs.common.log.WTCLogFactory;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitException;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.util.TieCalReportUtil;
import kd.wtc.wtes.common.constants.CalcReportConstants;
import kd.wtc.wtes.common.enums.InitVariableEnum;

/**
 * 执行单个参数初始化器，并记录耗时与初始化报告节点
 */
/*package*/ class TieParamInitExecutor implements Callable<Tuple<String, InitParamResult>> {
    private final TieParamInitializer initializer;
    private final InitParamRequest    initRequest;
    private final ReportNode          reportNode;
    /**
     * The context captured by whoever built this task; call() installs it on the thread that runs
     * the task.
     */
    private final RequestContext      requestContext;

    private final static Log          log = WTCLogFactory.getLog(TieParamInitExecutor.class);

    public TieParamInitExecutor(TieParamInitializer initializer,
            InitParamRequest initRequest, ReportNode reportNode, RequestContext requestContext) {
        this.initializer = initializer;
        this.initRequest = initRequest;
        this.reportNode = reportNode;
        this.requestContext = requestContext;
    }

    @Override
    public Tuple<String, InitParamResult> call() {
        RequestContext.copyAndSet(this.requestContext);
        final Date start = new Date();
        Date end;
        // Stays null when init throws, which the report shows as an empty-result message in debug
        // mode.
        InitParamResult initResult = null;
        try {
            initResult = initializer.init(initRequest);
            return new Tuple<>(initializer.category(), initResult);
        } catch (TieParamInitException e) {
            // Elapsed time for the warning log only; the finally block measures it again for the
            // info log and the report.
            long elapsed = System.currentTimeMillis() - start.getTime();
            log.warn("[TIE] Initializer error Initializer={}, Tag={}, Elapsed={}",
                    initializer.getClass().getName(), initializer.category(), elapsed, e);
            // The category is still returned, so the caller can tell which initializer was
            // excluded.
            return new Tuple<>(initializer.category(),
                    InitParamResult.exclusion(new TieMessageStd(TieMsgLevel.WARNING,
                            e.getMessage())));
        } finally {
            end = new Date();
            long elapsed = end.getTime() - start.getTime();
            log.info("#TIE# [Initializer {}] [Tag {}] [Elapsed {}] #TIE#",
                    initializer.getClass().getName(), initializer.category(), elapsed);
            // Runs on success and on failure, including exceptions other than
            // TieParamInitException, which still propagate after this.
            this.generalInitDetailReportNote(initializer, initResult, start, end);
        }
    }

    private void generalInitDetailReportNote(TieParamInitializer initializer, InitParamResult initResult, Date start, Date end) {
        // Reporting can be switched off globally, and then no node is created.
        if(TieCalReportUtil.isDisable()){
            return;
        }
        // The node is titled with the display name mapped from the initializer's category code.
        ReportNode initDetailNode = TieCalReportUtil.newReportNode(InitVariableEnum.getNamefromCode(initializer.category()));
        initDetailNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.PARAM_CODE, initializer.category()));
        initDetailNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.START_TIME, new SimpleDateFormat("HH:mm:ss").format(start)));
        initDetailNode.appendLabel(TieCalReportUtil.generalElapsedLabel(end.getTime() - start.getTime()));
        initDetailNode.setStartTime(start.getTime());
        initDetailNode.setEndTime(end.getTime());
        // Only in debug mode does the report include the initialized data as JSON, or a message
        // saying that initialization failed and returned no result.
        if(TieCalReportUtil.isDebug()){
            initDetailNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.INIT_RESULT,
                    null != initResult
                            ? JSON.toJSONString(initResult.getInitData())
                            : ResManager.loadKDString("初始化异常返回结果为空","TieParamInitExecutor_0","wtc-wtes-business", new Object[0])));
        }
        this.reportNode.appendChildren(initDetailNode);
    }
}
