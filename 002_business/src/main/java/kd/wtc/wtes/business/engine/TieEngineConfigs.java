/*
 * Holds the default TieEngineConfig, which resolves each engine component from the application
 * context through TieAppContextHelper at call time instead of caching it. Most components come
 * from fixed bean names in TieEngineParamsStd, while the callback and initializer lists come from
 * static parameters that hold lists of bean names. Because nothing is cached, each buildTieEngine
 * call gets whatever the context currently returns for those names.
 */
package kd.wtc.wtes.business.engine;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.wtc.wtes.business.core.chain.TieIdService;
import kd.wtc.wtes.business.core.chain.TieIdServiceDefault;
import kd.wtc.wtes.business.core.chain.TieStepExecutorUnitFactory;
import kd.wtc.wtes.business.core.chain.TieStepExecutorUnitFactoryDefault;
import kd.wtc.wtes.business.core.datanode.TieDataNodeWrapper;
import kd.wtc.wtes.business.core.drouter.DataPackageRouterFactory;
import kd.wtc.wtes.business.core.engine.TieEngineCompletedCallback;
import kd.wtc.wtes.business.core.engine.TieRangeChecker;
import kd.wtc.wtes.business.core.exporter.ITieExporter;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.core.report.TieReportDao;
import kd.wtc.wtes.business.core.scheme.ITieSchemeService;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeWrapperStd;
import kd.wtc.wtes.business.std.report.TieReportDaoImpl;
import kd.wtc.wtes.business.support.TieAppContextHelper;

/**
 * <p>引擎配置工具类</p>
 */
public class TieEngineConfigs {
    /***
     * 默认的引擎配置
     */
    public static final TieEngineConfig DEFAULT = new TieEngineConfigInner();

    /**
     * Stateless, so the single DEFAULT instance can be shared by all engines.
     */
    private static class TieEngineConfigInner implements TieEngineConfig {
        @Override
        public ITieExporter getExporter() {
            return TieAppContextHelper.getBean(TieEngineParamsStd.BEAN_EXPORTER_DEFAULT, ITieExporter.class);
        }

        @Override
        public ITieSchemeService getTieSchemeService() {
            return TieAppContextHelper.getBean(TieEngineParamsStd.BEAN_SCHEME_SERVICE_DEFAULT, ITieSchemeService.class);
        }

        @Override
        public DataPackageRouterFactory<TieDataNodeStd> getDataPackageRouterFactory() {
            // Looked up with the raw DataPackageRouterFactory class, so the TieDataNodeStd type
            // argument is not checked at runtime.
            return TieAppContextHelper.getBean(TieEngineParamsStd.BEAN_DATA_PACKAGE_ROUTER_FACTORY_DEFAULT,
                    DataPackageRouterFactory.class);
        }

        @Override
        public TieRangeChecker getRangeChecker() {
            return TieAppContextHelper.getBean(TieEngineParamsStd.BEAN_TIE_RANGE_CHECKER,
                    TieRangeChecker.class);
        }

        @Override
        public List<TieEngineCompletedCallback> getCompletedCallbackList() {
            // The static parameter must hold a List of bean names; any other type fails the cast
            // below with a ClassCastException. An absent parameter yields an empty list rather
            // than null.
            Object initialises = TieAppContextHelper.getStaticParams().get(TieEngineParamsStd.BEAN_TIE_CALL_BACKLIST);
            if (initialises == null) {
                return Collections.emptyList();
            }

            // 拿到组件类在配置表中设置的组件列表
            List<String> initializerList = (List<String>) initialises;
            // 实例化组件，并顺序一致的设置到结果集中
            return initializerList.stream()
                    .map(initializerBeanName -> TieAppContextHelper.getBean(initializerBeanName, TieEngineCompletedCallback.class))
                    .collect(Collectors.toList());
        }

        @Override
        public List<TieParamInitializer> getInitialises() {
            // Same scheme as the callback list, keyed by SP_TIE_INIT_INITIALISES; each name is
            // resolved in list order, e.g. names [a, b] give beans [a, b], and a repeated name is
            // looked up twice.
            Object initialises = TieAppContextHelper.getStaticParams().get(TieEngineParamsStd.SP_TIE_INIT_INITIALISES);
            if (initialises == null) {
                return Collections.emptyList();
            }

            // 拿到组件类在配置表中设置的组件列表
            List<String> initializerList = (List<String>) initialises;
            // 实例化组件，并顺序一致的设置到结果集中
            return initializerList.stream()
                    .map(initializerBeanName -> TieAppContextHelper.getBean(initializerBeanName, TieParamInitializer.class))
                    .collect(Collectors.toList());
        }

        @Override
        public TieDataNodeWrapper<TieDataNodeStd> getDataNodeWrapper() {
            // Unlike the lookups above, this one and the next three pass a constructor reference
            // to a standard implementation alongside the bean name.
            return TieAppContextHelper.getBean(TieEngineParamsStd.BEAN_DATA_NODE_WRAPPER_DEFAULT,
                    TieDataNodeWrapperStd::new);
        }

        @Override
        public TieIdService getIdService() {
            return TieAppContextHelper.getBean(TieEngineParamsStd.BEAN_DATA_NODE_ID_SERVICE_DEFAULT,
                    TieIdServiceDefault::new);
        }

        @Override
        public TieStepExecutorUnitFactory<TieDataNodeStd> getStepExecutorUnitFactory() {
            return TieAppContextHelper.getBean(TieEngineParamsStd.BEAN_STEP_EXECUTOR_UNIT_FACTORY_DEFAULT,
                    TieStepExecutorUnitFactoryDefault::new);
        }

        @Override
        public TieReportDao getReportDao() {
            // The bean name here is a literal rather than a TieEngineParamsStd constant.
            return TieAppContextHelper.getBean("tie.report.dao", TieReportDaoImpl::new);
        }
    }
}
