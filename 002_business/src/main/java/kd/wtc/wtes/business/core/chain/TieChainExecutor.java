/*
 * Contract for a chain executor that calculates one attendance subject for one chain date by
 * running the configured phases. Collaborators and variables are supplied through setters before
 * execution. After a run, it exposes the phases that ran, their data results, a data package and
 * the report tree.
 */
package kd.wtc.wtes.business.core.chain;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieAlarm;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.core.datanode.TieDataNodeWrapper;
import kd.wtc.wtes.business.core.exporter.ITieLineExporter;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.business.core.scheme.TieSchemeIdentity;

/**
 * description: 计算链执行器
 */
public interface TieChainExecutor<T extends ITieDataNode<T>> extends TieExecutor<T> {

    /**
     * 产生一个{@link DataPackage}原始数据包
     *
     * @return DataPackage
     */
    DataPackage<T> makeDataPackage();

    /**
     * 获取已执行过的Executor, 一般在结束时获取
     *
     * @return 列表
     */
    List<TiePhaseExecutor<T>> getExecutedExecutors();

    /**
     * 获取计算链的计算日期
     *
     * @return 日期
     */
    LocalDate getChainDate();

    /**
     * 设置计算链的计算日期, 应在使用前设置.
     *
     * @param chainDate 日期
     */
    void setChainDate(LocalDate chainDate);

    /**
     * Target for this chain's alarms; the default implementation returns the line exporter.
     */
    TieAlarm getAlarm();

    /**
     * Supplies the alarm target; the default implementation requires it before execute.
     */
    void setLineExporter(ITieLineExporter iTieLineExporter);

    /**
     * Engine-wide variables; the default implementation requires them before execute.
     */
    Map<String, Object> getEngineVariable();

    void setEngineVariable(Map<String, Object> engineVariable);

    /**
     * Initialization parameters, likewise required before execute.
     */
    void setInitParams(Map<String, Object> initParams);

    Map<String, Object> getInitParams();

    /**
     * Variables for the current line, required before execute.
     */
    Map<String, Object> getLineVariable();

    void setLineVariable(Map<String, Object> lineVariable);

    /**
     * Subject entry whose person id forms the first part of the default executor tag.
     */
    AttSubject.AttSubjectEntry getAttSubjectEntry();

    void setAttSubjectEntry(AttSubject.AttSubjectEntry attSubjectEntry);

    /**
     * 获取计算请求
     *
     * @return 计算请求
     */
    TieRequest getTieRequest();

    /**
     * 设置计算请求
     *
     * @param tieRequest 计算请求
     */
    void setTieRequest(TieRequest tieRequest);

    /**
     * Scheme whose phase list and phase decisions drive the run.
     */
    TieScheme getTieScheme();

    void setTieScheme(TieScheme tieScheme);

    /**
     * Data node wrapper, required before execute.
     */
    void setDataNodeWrapper(TieDataNodeWrapper<T> dataNodeWrapper);

    TieDataNodeWrapper<T> getDataNodeWrapper();

    /**
     * 设置ID服务
     *
     * @param idService idService
     */
    void setIdService(TieIdService idService);

    /**
     * 获取ID服务
     *
     * @return idService
     */
    TieIdService getIdService();

    /**
     * 获取步骤执行器单元工厂
     *
     * @return TieStepExecutorUnitFactory
     */
    TieStepExecutorUnitFactory<T> getStepExecutorUnitFactory();

    /**
     * 设置步骤执行器单元工厂
     *
     * @param stepExecutorUnitFactory 步骤执行器单元工厂
     */
    void setStepExecutorUnitFactory(TieStepExecutorUnitFactory<T> stepExecutorUnitFactory);

    /**
     * 获取计算方案标识
     *
     * @return 计算方案标识
     */
    TieSchemeIdentity getSchemeIdentity();

    /**
     * 获取计算的所有阶段数据节点结果
     * @return 每个阶段的数据节点集合
     */
    List<PhaseDataResult<T>> getPhaseDataResults();

    /**
     * 获取计算报告节点树
     * @return 报告节点集合
     */
    @Override
    public List<ReportNode> getReportNodeList();
}
