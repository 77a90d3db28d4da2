/*
 * Names of the beans and static parameters that the engine looks up through TieAppContextHelper;
 * SP_ names are static-parameter keys, and most BEAN_ names are bean names, although
 * TieEngineConfigs reads BEAN_TIE_CALL_BACKLIST as a static parameter. The pool name, pool size
 * and executor keys are read only once, in TieEngineServiceSupport's static initializer, so
 * changes to them take effect on class load. Renaming any value breaks lookups in configurations
 * written with the old name.
 */
package kd.wtc.wtes.business.engine;

/**
 * 引擎参数
 */
public interface TieEngineParamsStd {
    /**
     * 自定义初始化处理器列表的参数名
     */
    String SP_TIE_INIT_INITIALISES = "tie.init.initialises";
    /**
     * 引擎的bean名称
     */
    String BEAN_ENGINE = "tie.engine";
    /**
     * Bean name for the TieRangeChecker that TieEngineConfigs.DEFAULT hands to each engine.
     */
    String BEAN_TIE_RANGE_CHECKER = "tie.range.checker";
    /**
     * 引擎执行线程池名称的参数名
     */
    String SP_ENGINE_POOL_NAME = "tie.engine.pool.name";
    /**
     * 引擎执行线程池大小的参数名
     */
    String SP_ENGINE_POOL_SIZE = "tie.engine.pool.size";
    /**
     * 引擎执行器的bean名称
     */
    String BEAN_ENGINE_EXECUTOR_SERVICE = "tie.engine.executor.service";
    /**
     * 默认的数据包路由工厂的bean名称
     */
    String BEAN_DATA_PACKAGE_ROUTER_FACTORY_DEFAULT = "tie.data_package.router.factory.default";
    /**
     * 默认的方案服务的bean名称
     */
    String BEAN_SCHEME_SERVICE_DEFAULT = "tie.scheme.service.default";
    /**
     * 默认的导出器的bean名称
     */
    String BEAN_EXPORTER_DEFAULT = "tie.exporter.default";
    /**
     * 默认的数据节点包装器的bean名称
     */
    String BEAN_DATA_NODE_WRAPPER_DEFAULT = "tie.data_node.wrapper.default";
    /**
     * 默认的节点ID服务的bean名称
     */
    String BEAN_DATA_NODE_ID_SERVICE_DEFAULT = "tie.data_node.id.service.default";
    /**
     * 默认的step执行单元生产工厂的bean名称
     */
    String BEAN_STEP_EXECUTOR_UNIT_FACTORY_DEFAULT = "tie.step.executor.unit.factory.default";

    /**
     * 参数检查器参数名
     */
    String SP_TIE_INIT_PARA_VALIDATORS = "tie.init.paraValidators";

    /**
     * 行数据检查器参数名
     */
    String SP_TIE_INIT_LINE_VALIDATORS = "tie.init.lineValidators";

    /**
     * 处理器完成后回调类列表
     */
    String BEAN_TIE_CALL_BACKLIST = "tie.init.callBackList";

    /**
     * 计算存储处理器列表
     */
    String BEAN_TIE_DATAPACKAGE_STORELIST = "tie.init.dataPackageStoreList";

    /**
     * 计算存储管理器
     */
    String BEAN_TIE_DATAPACKAGE_STORE_MANAGER = "tie.dataPackage.store.manager";

    /**
     * 计算存储阈值
     */
    String TIE_DATAPACKAGE_STORE_THRESHOLD = "tie.dataPackage.store.threshold";
}
