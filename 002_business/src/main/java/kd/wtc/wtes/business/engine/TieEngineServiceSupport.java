/*
 * Runs engine tasks: submit builds a TieEngine from a TieEngineConfig and the request and runs it
 * on a shared thread pool, submitSync runs it on the caller's thread, and terminate cancels
 * running tasks. Pool size, pool name and the executor are read once, when the class loads.
 * Asynchronous tasks are tracked in a concurrent map keyed by taskId and subTaskId, so termination
 * can reach one sub-task or every sub-task of a task; synchronous runs are not tracked and cannot
 * be terminated here.
 */
package kd.wtc.wtes.business.engine;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.threads.ThreadPools;
import kd.wtc.wtes.business.core.engine.TieEngine;
import kd.wtc.wtes.business.core.engine.TieEngineConcurrent;
import kd.wtc.wtes.business.core.validator.TieValidatorExecutor;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.engine.EngineCallbackExecutor;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.common.lang.WtesException;

/**
 * 与考勤范围计算服务相关的辅助类
 */
final class TieEngineServiceSupport {
    /**
     * Default used when the static parameter is absent, e.g. 8 processors give 9 threads.
     */
    static final int DEFAULT_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    static final int ENGINE_POOL_SIZE;
    static final String DEFAULT_POOL_NAME = "TieEnginePool";
    static final String ENGINE_POOL_NAME;
    private static final ExecutorService EXECUTOR_SERVICE;
    /**
     * Holds at most one future per task/sub-task key; an entry is dropped on terminate or when the
     * same key is submitted again.
     */
    private static final Map<String, Future<?>> TASK_ID2FUTURE_MAP;

    static {
        // Any failure while loading the parameters or the executor is wrapped in a WtesException,
        // which makes class initialization fail and leaves this class unusable for the rest of the
        // JVM's life.
        try {
            ENGINE_POOL_SIZE = TieAppContextHelper.getStaticParams()
                    .getIntValue(TieEngineParamsStd.SP_ENGINE_POOL_SIZE, DEFAULT_POOL_SIZE);
            ENGINE_POOL_NAME = TieAppContextHelper.getStaticParams()
                    .getString(TieEngineParamsStd.SP_ENGINE_POOL_NAME, DEFAULT_POOL_NAME);

            EXECUTOR_SERVICE = TieAppContextHelper.getBean(TieEngineParamsStd.BEAN_ENGINE_EXECUTOR_SERVICE,
                    () -> ThreadPools.newExecutorService(ENGINE_POOL_NAME, ENGINE_POOL_SIZE));
        } catch (Exception e) {
            throw new WtesException(e,
                    ResManager.loadKDString("引擎初始化参数加载异常", "TieEngineServiceSupport_0",
                            "wtc-wtes-business"));
        }
        TASK_ID2FUTURE_MAP = new ConcurrentHashMap<>();
    }

    /**
     * 开始异步计算
     *
     * @param request 任务参数
     */
    static void submit(TieEngineConfig engineConfig, TieRequestStd request) {
        // e.g. taskId 12 and subTaskId 3 give the key "12_3".
        final String key = genKey(request.getTaskId(), request.getSubTaskId());
        // 重复提交时，移除旧任务的关联
        TASK_ID2FUTURE_MAP.remove(key);
        // 构建引擎
        final TieEngine<TieDataNodeStd> tieEngine = buildTieEngine(engineConfig, request);
        // 提交任务
        final Future<?> future = EXECUTOR_SERVICE.submit(tieEngine);
        // The put happens after submit, so a terminate call that runs at the same moment may find
        // no entry yet and cancel nothing.
        TASK_ID2FUTURE_MAP.put(key, future);
    }

    /**
     * 开始同步计算
     *
     * @param request 任务参数
     */
    static void submitSync(TieEngineConfig engineConfig, TieRequestStd request) {
        // 构建引擎
        final TieEngine<TieDataNodeStd> tieEngine = buildTieEngine(engineConfig, request);
        // 在当前线程直接执行
        tieEngine.run();
    }

    /**
     * 异步终止任务
     *
     * @param taskId    任务id
     * @param subTaskId 子任务id
     */
    static void terminate(long taskId, long subTaskId) {
        String key = genKey(taskId, subTaskId);
        terminateInner(key);
    }

    private static void terminateInner(String key) {
        // Returning null from computeIfPresent removes the entry atomically; cancel(true)
        // interrupts the worker thread if the task has already started.
        TASK_ID2FUTURE_MAP.computeIfPresent(key, (key_, future) -> {
            // 取消掉对应的运行任务
            future.cancel(true);
            // 取消关联关系
            return null;
        });
    }

    /**
     * 异步终止某任务的所有子任务
     *
     * @param taskId 任务id
     */
    static void terminate(long taskId) {
        String keyPrefix = genKeyPrefix(taskId);
        // The prefix includes the underscore, so taskId 12 matches "12_3" but not "123_4";
        // removing entries while streaming keySet works because ConcurrentHashMap iterators are
        // weakly consistent.
        TASK_ID2FUTURE_MAP.keySet().stream()
                .filter(key -> key.startsWith(keyPrefix))
                .forEach(TieEngineServiceSupport::terminateInner);

    }

    private static String genKey(long taskId, long subTaskId) {
        return genKeyPrefix(taskId) + subTaskId;
    }

    private static String genKeyPrefix(long taskId) {
        return taskId + "_";
    }

    private TieEngineServiceSupport() {
    }

    private static TieEngine<TieDataNodeStd> buildTieEngine(TieEngineConfig engineConfig,
                                                            TieRequestStd request) {
        // A new engine is built for each request: every component is fetched from the config
        // again, and the validator executor and callback executor are new instances each time.
        final TieEngine<TieDataNodeStd> engine = TieAppContextHelper.getBean(TieEngineParamsStd.BEAN_ENGINE,
                TieEngineConcurrent::new);
        // 任务提交时间
        request.setSubTaskDispatchedTime(LocalDateTime.now());
        engine.setDataPackageRouterFactory(engineConfig.getDataPackageRouterFactory());
        // 设置导出处理器
        engine.setExporter(engineConfig.getExporter());
        // 设置请求参数
        engine.setRequest(request);
        // 范围检查器
        engine.setRangeChecker(engineConfig.getRangeChecker());
        // 方案服务
        engine.setTieSchemeService(engineConfig.getTieSchemeService());
        // 初始化组件列表
        engine.setInitialises(engineConfig.getInitialises());
        // id服务
        engine.setIdService(engineConfig.getIdService());
        // 数据节点包装器
        engine.setDataNodeWrapper(engineConfig.getDataNodeWrapper());
        // 计算步骤处理单元工厂
        engine.setStepExecutorUnitFactory(engineConfig.getStepExecutorUnitFactory());
        // 参数校验执行器
        engine.setValidatorExecutor(new TieValidatorExecutor());
        // 流程完成回调
        engine.setCompletedCallback(new EngineCallbackExecutor(engineConfig.getCompletedCallbackList()));
        // 数据库访问对象
        engine.setReportDao(engineConfig.getReportDao());
        // 传递当前线程的请求上下文
        engine.setRequestContext(RequestContext.get());
        return engine;
    }
}
