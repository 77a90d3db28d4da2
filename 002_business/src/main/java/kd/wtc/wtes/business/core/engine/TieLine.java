/*
 * Defines one tie line: a Runnable the engine builds for each attendance subject, fills through
 * setters and then runs. The engines here set the report node before run() and check isError and
 * isSuccess after it returns. terminate() comes from TieTerminable and is how an engine stops the
 * line that is running. The report node, the data package router and the request context can also
 * be read back through getters.
 */
package kd.wtc.wtes.business.core.engine;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.TieStateful;
import kd.wtc.wtes.business.core.TieTerminable;
import kd.wtc.wtes.business.core.chain.TieIdService;
import kd.wtc.wtes.business.core.chain.TieStepExecutorUnitFactory;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.TieDataNodeWrapper;
import kd.wtc.wtes.business.core.drouter.DataPackageRouter;
import kd.wtc.wtes.business.core.exporter.ITieLineExporter;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.core.scheme.ITieSchemeService;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.business.core.validator.TieValidatorExecutor;

/**
 * 核算线
 */
public interface TieLine<T extends ITieDataNode<T>> extends TieStateful, TieTerminable, Runnable {

    /**
     * A default no-op, so implementations need not handle this deprecated setter.
     */
    @Deprecated
    default void setTieSchemeBO(TimeSeqBo<TieScheme> tieScheme){}

    void setTieSchemeService(ITieSchemeService tieSchemeService);

    void setAttSubject(AttSubject attSubject);

    AttSubject getAttSubject();

    void setTieRequest(TieRequest tieRequest);

    /**
     * 设置引擎变量
     *
     * @param engineVariable
     */
    void setEngineVariable(Map<String, Object> engineVariable);

    void setLineExporter(ITieLineExporter lineExporter);

    /**
     * The same router is returned by getDataPackageRouter.
     */
    void setDataPackageRouter(DataPackageRouter<T> dataPackageRouter);

    void setDataNodeWrapper(TieDataNodeWrapper<T> dataNodeWrapper);

    void setIdService(TieIdService idService);

    void setStepExecutorUnitFactory(TieStepExecutorUnitFactory<T> stepExecutorUnitFactory);

    void setInitParams(Map<String, Object> initParams);

    /**
     * 设置线报告节点
     *
     * @param reportNode 报告节点
     */
    void setReportNode(ReportNode reportNode);

    /**
     * 获取线报告节点
     *
     * @return ReportNode
     */
    ReportNode getReportNode();

    /**
     * @param validatorExecutor 校验器执行器
     */
    void setValidatorExecutor(TieValidatorExecutor validatorExecutor);

    /**
     * @return the dataPackageRouter
     */
    DataPackageRouter<T> getDataPackageRouter();

	/**
	 * Paired with getRequestContext, so the context a line is given can be read back from it.
	 */
	void setRequestContext(RequestContext requestContext);
	
    RequestContext getRequestContext();


}
