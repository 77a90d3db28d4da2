/*
 * Runs parameter initializers and then one tie line per attendance subject on two static thread
 * pools shared by every instance of this engine. loadInitParams submits all initializers with
 * invokeAll and merges their results in submission order. doRun submits each subject's line to a
 * completion service and consumes the finished lines in completion order, exporting each outcome
 * and reporting progress. The futures are kept in fields so the terminate methods can cancel work
 * still pending, and each line task removes its own map entry when it finishes.
 */
package kd.wtc.wtes.business.core.engine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.threads.ThreadPools;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtes.business.core.TieEngineErrorCodes;
import kd.wtc.wtes.business.core.TieException;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.business.util.TieCalReportUtil;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * @see TieEngine
 */
public class TieEngineConcurrent<T extends ITieDataNode<T>> extends AbstractTieEngine<T> {

    /**
     * Volatile so that the map assigned in doRun is visible to a thread that calls
     * terminateRunningLines.
     */
    private volatile Map<Long, Future<?>> attPersonId2LineFutureMap;
    private List<Future<Tuple<String, InitParamResult>>> initFutures;

    public TieEngineConcurrent() {
        super();
    }

    @Override
    protected Map<String, Object> loadInitParams(List<TieParamInitializer> initialises, InitParamRequest initRequest) throws InterruptedException, TieException {
        // Uses only the first child of the engine's report node, so at least one child must exist
        // before initialization starts.
        final ReportNode reportNode = getReportNode().getChildren().get(0);
        // Captured on the calling thread so it can be handed to each executor, which runs on a
        // pool thread.
        final RequestContext requestContext = RequestContext.get();
        // 多线程关注一下：这里拿到的ReportNode是同一个实例对象!!!! 不是并发初始化使用私有的ReportNode的
        List<TieParamInitExecutor> tieParamInitExecutors = initialises.stream().map((initializer) ->
                new TieParamInitExecutor(initializer, initRequest, reportNode, requestContext)).collect(Collectors.toList());
        // invokeAll blocks until every initializer has finished, so the loop below never waits on
        // get(). An interrupt during this wait surfaces as InterruptedException.
        initFutures = INIT_EXECUTOR_SERVICE.invokeAll(tieParamInitExecutors);
        Map<String, Object> params = new HashMap<>();
        for (Future<Tuple<String, InitParamResult>> future : initFutures) {
            checkInterrupt();
            Tuple<String, InitParamResult> tuple;
            try {
                tuple = future.get();
            } catch (ExecutionException e) {
                log.error("[TIE] init error ", e);
                // 终止所有任务
                terminateRunningInitializer();
                // The first failure in submission order aborts the whole load, and any params
                // merged before it are discarded.
                throw new TieException(e.getCause(), TieEngineErrorCodes.PARAM_INIT_ERR, e.getCause().getMessage());
            }
            // An initializer without params leaves no key behind. If two initializers report the
            // same key, the later one in list order wins.
            if (tuple.getValue().hasParams()) {
                params.put(tuple.getKey(), tuple.getValue().getInitData());
            }
            if (tuple.getValue().hasMessage()) {
                exporter.alarm(tuple.getValue().getMessage());
            }
        }
        return params;
    }

    @Override
    protected void terminateRunningInitializer() {
        if (WTCCollections.isNotEmpty(initFutures)) {
            for (Future<Tuple<String, InitParamResult>> initFuture : initFutures) {
                initFuture.cancel(true);
            }
        }
    }

    @Override
    protected void doRun() throws InterruptedException, TieException {
        // 获取所有人员入参
        List<AttSubject> attSubjects = getAttSubjects();
        // Report settings are read once per run, so every line in the run is judged against the
        // same flag and limit.
        boolean enableReport = TieCalReportUtil.isEnable();
        int reportLineLimit = TieCalReportUtil.getReportLineLimit();
        // Lines are numbered in the order they start on pool threads, not in list order. The test
        // below is strict, so with a limit of 3 only the lines numbered 1 and 2 get report nodes.
        AtomicInteger reportLine = new AtomicInteger(0);
        CompletionService<TieLine<T>> completionService =
                new ExecutorCompletionService<>(LINE_EXECUTOR_SERVICE);
        // 按人员数量初始化大小
        attPersonId2LineFutureMap = new ConcurrentHashMap<>(attSubjects.size());
        for (AttSubject attSubject : attSubjects) {
            Future<TieLine<T>> future = completionService.submit(() -> {
                int lineNum = reportLine.incrementAndGet();
                TieLine<T> currentLine = makeLine(attSubject);
                ReportNode pipeNode = null;
                if (enableReport && lineNum < reportLineLimit) {
                    pipeNode = generalPipeReportNode(attSubject);
                    currentLine.setReportNode(pipeNode);
                }
                currentLine.run();
                donePipeReportNode(pipeNode, currentLine);
                attPersonId2LineFutureMap.remove(attSubject.getAttPersonId());
                return currentLine;
            });
            attPersonId2LineFutureMap.put(attSubject.getAttPersonId(), future);
        }

        int size = attSubjects.size();
        int finishLine = 0;
        // Takes exactly one result per submitted subject. take() blocks until the next line
        // finishes, whichever one that is.
        for (int i = 0; i < size; i++) {
            checkInterrupt();
            TieLine<T> currentLine;
            try {
                currentLine = completionService.take().get();
            } catch (ExecutionException e) {
                log.error("TieEngineConcurrent_run", e);
                // Stops at the first line whose task threw and wraps that task's cause. Lines
                // already taken have been exported; the rest are not.
                throw new WtesException(e.getCause(), TieEngineErrorCodes.LINE_RUNNER_ERR, e.getCause().getMessage());
            }
            // 当前人员的核算状态
            if (currentLine.isError()) {
                exporter.errorOneLine(currentLine.getAttSubject());
            } else if (currentLine.isSuccess()) {
                exporter.finishOneLine(currentLine.getAttSubject());
            }
            finishLine++;
            // For example, with 4 subjects the calls are (4,1), (4,2), (4,3) and (4,4), in
            // completion order.
            reportProcess(size, finishLine);
        }
    }

    @Override
    protected void terminateRunningLines() {
        if (CollectionUtils.isNotEmpty(attPersonId2LineFutureMap)) {
            for (Future<?> future : attPersonId2LineFutureMap.values()) {
                future.cancel(true);
            }
            // Cleared after cancelling, so a second terminate call finds an empty map and does
            // nothing.
            attPersonId2LineFutureMap.clear();
        }
    }


    /**
     * 初始化线程池默认大小
     */
    static final int DEFAULT_INIT_POOL_SIZE = 2;
    /**
     * Read once when the class loads and defaults to 2; changing the setting needs a reload to
     * take effect.
     */
    static final int INIT_POOL_SIZE = TieAppContextHelper.getStaticParams()
            .getIntValue("tie.init.pool.size", DEFAULT_INIT_POOL_SIZE);

    static final String DEFAULT_INIT_POOL_NAME = "TiInitPool";
    static final String INIT_POOL_NAME = TieAppContextHelper.getStaticParams()
            .getString("tie.init.pool.name", DEFAULT_INIT_POOL_NAME);
    /**
     * Looked up as a named bean, with a pool of INIT_POOL_SIZE threads built by the supplier as
     * the fallback.
     */
    private static final ExecutorService INIT_EXECUTOR_SERVICE =
            TieAppContextHelper.getBean("tie.init.executor.service",
                    () -> ThreadPools.newExecutorService(INIT_POOL_NAME, INIT_POOL_SIZE));

    /**
     * 核算线线程池默认大小
     */
    static final int DEFAULT_LINE_POOL_SIZE = 2;
    static final int LINE_POOL_SIZE = TieAppContextHelper.getStaticParams()
            .getIntValue("tie.line.pool.size", DEFAULT_LINE_POOL_SIZE);
    static final String DEFAULT_LINE_POOL_NAME = "TieLinePool";
    static final String LINE_POOL_NAME = TieAppContextHelper.getStaticParams()
            .getString("tie.line.pool.name", DEFAULT_LINE_POOL_NAME);
    /**
     * Same pattern as the init pool, but the line pool bounds how many tie lines run at the same
     * time.
     */
    private static final ExecutorService LINE_EXECUTOR_SERVICE =
            TieAppContextHelper.getBean("tie.line.executor.service",
                    () -> ThreadPools.newExecutorService(LINE_POOL_NAME, LINE_POOL_SIZE));

}
