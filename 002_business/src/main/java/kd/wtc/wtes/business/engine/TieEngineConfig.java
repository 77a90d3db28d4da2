/*
 * Contract for the set of components an engine is assembled from, so that a caller can swap
 * initializers, exporters and the like. TieEngineServiceSupport.buildTieEngine calls every getter
 * once for each engine it builds, and TieEngineConfigs.DEFAULT supplies the standard
 * implementations.
 */
package kd.wtc.wtes.business.engine;

import java.util.List;

import kd.wtc.wtes.business.core.chain.TieIdService;
import kd.wtc.wtes.business.core.chain.TieStepExecutorUnitFactory;
import kd.wtc.wtes.business.core.datanode.TieDataNodeWrapper;
import kd.wtc.wtes.business.core.drouter.DataPackageRouterFactory;
import kd.wtc.wtes.business.core.engine.TieEngineCompletedCallback;
import kd.wtc.wtes.business.core.engine.TieRangeChecker;
import kd.wtc.wtes.business.core.exporter.ITieExporter;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.core.report.TieReportDao;
import kd.wtc.wtes.business.core.scheme.ITieSchemeService;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;

/**
 * 引擎的个性化配置接口定义。比如：用户可以修改初始化处理器、导出器等
 */
public interface TieEngineConfig {
    /**
     * 获取导出器
     */
    ITieExporter getExporter();

    /**
     * 获取方案服务
     *
     * @return 方案服务
     */
    ITieSchemeService getTieSchemeService();

    /**
     * 获取数据包路由的生产工厂
     */
    DataPackageRouterFactory<TieDataNodeStd> getDataPackageRouterFactory();

    /**
     * 获取范围检查器
     */
    TieRangeChecker getRangeChecker();

    /**
     * 获取回调类列表
     */
    List<TieEngineCompletedCallback> getCompletedCallbackList();

    /**
     * Parameter initializers handed to the engine; the default implementation returns them in
     * their configured order, and an empty list when none are configured.
     */
    List<TieParamInitializer> getInitialises();

    /**
     * 获取数据节点包装器
     */
    TieDataNodeWrapper<TieDataNodeStd> getDataNodeWrapper();

    /**
     * 获取ID生产器
     */
    TieIdService getIdService();

    /**
     * 获取计算步骤处理单元的生产工厂
     */
    TieStepExecutorUnitFactory<TieDataNodeStd> getStepExecutorUnitFactory();

    /**
     * 获取数据访问对象
     */
    TieReportDao getReportDao();
}
