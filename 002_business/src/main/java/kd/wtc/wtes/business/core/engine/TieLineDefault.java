/*
 * Calculates attendance for one subject, one entry at a time, by building and running a
 * calculation chain for each entry. The caller sets the request, variables, exporter, router,
 * services and init params through the setters; init() asserts most of them are non-null and
 * creates the line-level variable map. For each entry, doRun checks for interruption, builds a
 * chain from these collaborators, validates the line and executes the chain. A successful chain's
 * data package is committed to the router and the exporter is told; a failed chain stops the whole
 * line with an exception; any other outcome only logs a warning. State changes are forwarded to
 * the exporter and also terminate or close the router.
 */
package kd.wtc.wtes.business.core.engine;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.business.subject.AttSubject.AttSubjectEntry;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.AbstractTieRunner;
import kd.wtc.wtes.business.core.TieEngineErrorCodes;
import kd.wtc.wtes.business.core.TieException;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.TieState;
import kd.wtc.wtes.business.core.TieTerminable;
import kd.wtc.wtes.business.core.chain.TieChainExecutor;
import kd.wtc.wtes.business.core.chain.TieChainExecutorDefault;
import kd.wtc.wtes.business.core.chain.TieIdService;
import kd.wtc.wtes.business.core.chain.TieStepExecutorUnitFactory;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.TieDataNodeWrapper;
import kd.wtc.wtes.business.core.drouter.DataPackageRouter;
import kd.wtc.wtes.business.core.exporter.ITieLineExporter;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.core.scheme.ITieSchemeService;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.business.core.validator.TieValidatorExecutor;
import kd.wtc.wtes.business.model.AccountPlanData;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.business.util.TieCalReportUtil;
import kd.wtc.wtes.common.constants.CalcReportConstants;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.Assert;

/**
 * T is the data node type that flows through the chain executor, the data package and the router,
 * so all three must agree on it.
 */
public class TieLineDefault<T extends ITieDataNode<T>> extends AbstractTieRunner implements TieLine<T> {

    private TieRequest                    tieRequest;
    /**
     * Engine-level variables, passed unchanged to every chain this line builds.
     */
    private Map<String, Object>           engineVariable;
    private ITieLineExporter              lineExporter;
    private DataPackageRouter<T>          dataPackageRouter;
    /**
     * Created in init() and handed as the same map instance to each chain built for this line, so
     * all dates of one subject see one shared line-level map.
     */
    private Map<String, Object>           lineVariable;
    private Map<String, Object>           initParams;
    private TieDataNodeWrapper<T>         dataNodeWrapper;
    private TieIdService                  idService;
    private TieStepExecutorUnitFactory<T> stepExecutorUnitFactory;
    /**
     * Initial capacity of lineVariable.
     */
    private static final int              VARIABLE_SIZE            = 32;
    private TieValidatorExecutor          validatorExecutor;
    private ITieSchemeService             tieSchemeService;
    /**
     * 核算对象
     */
    private AttSubject                    attSubject;

    @Override
    protected void init() {

        // The setters only assign fields, so init() must run after they have all been called, or
        // these assertions fail.
        Assert.nonNull(tieRequest, "tieRequest");
        Assert.nonNull(engineVariable, "engineVariable");
        Assert.nonNull(lineExporter, "lineExporter");
        Assert.nonNull(dataPackageRouter, "dataPackageRouter");
        Assert.nonNull(idService, "idService");
        Assert.nonNull(stepExecutorUnitFactory, "stepExecutorUnitFactory");
        Assert.nonNull(initParams, "initParams");
        Assert.nonNull(tieSchemeService, "tieSchemeService");
        Assert.nonNull(attSubject, "attSubject");
        lineVariable = new HashMap(VARIABLE_SIZE);
    }

    /**
     * 计算一个人员在一段时期内的考勤
     * 
     * @throws TieException 核算出错时直接抛给调用者
     */
    @Override
    protected void doRun() throws TieException, InterruptedException {

        log.info("TieLineDefault_run");

        // Entries are processed in the subject's iteration order, and a failure on one entry stops
        // every later one.
        for (AttSubjectEntry attSubjectEntry : attSubject) { // 根据日期循环核算

            log.info("TieLineDefault_run {}", attSubjectEntry);

            // 检查中断
            checkInterrupt();

            // 构建核算链
            TieChainExecutor<T> chain = makeChain(attSubjectEntry);

            // 校验线路
            validate();

            // 执行链路
            this.executeChain(chain);

            // Success path: the data package is built and committed before the exporter is told
            // the chain finished, so a commit failure throws before finishOneChain runs.
            if (chain.isSuccess()) {
                // 设置DataPakage
                DataPackage<T> dataPackage = makeDataPackage(chain);
                // 递交DataPakage
                commitDataPackage(dataPackage);
                // 完成一条链的核算
                finishOneChain(attSubjectEntry);
                continue;
            }
            // Error path: the exporter is notified first, then a LINE_BREAK exception carrying the
            // formatted chain date ends the line. A chain that is neither successful nor in error
            // falls through to a warning and the loop moves on to the next entry.
            if (chain.isError()) {
                errorOneChain(attSubjectEntry);
                //抛出异常 中断线路
                throw new TieException(TieEngineErrorCodes.LINE_BREAK, WTCDateUtils.format(chain.getChainDate()));
            }
            //警告日志
            lineExporter.alarm(TieMsgLevel.WARNING,
                    TieEngineKDStrings.NULL_DATA_PACKAGE.loadKDString(WTCDateUtils.format(chain.getChainDate())));
        }
    }


    /**
     * KDException is rethrown unchanged so platform errors keep their own code; any other
     * exception is wrapped as EXPORTER_LINE_ERR with the entry's attendance file boid.
     */
    private void errorOneChain(AttSubjectEntry attSubjectEntry) throws TieException {
        try {
            lineExporter.errorOneChain(attSubjectEntry);
        } catch ( KDException e) {
            throw e;
        } catch (Exception e) {
            throw new TieException(e, TieEngineErrorCodes.EXPORTER_LINE_ERR, attSubjectEntry.getAttFileBoid());
        }
    }

    /**
     * Does nothing unless a report node was set on this line. Otherwise it adds one child node
     * named after the chain date, timed from startTime to now.
     */
    private void generalChainReportNode(TieChainExecutor<T> chain, long startTime) {
        if (null != this.getReportNode()) {
            ReportNode chainNode = TieCalReportUtil.newReportNode(CalcReportConstants.CALCULATE_CHAIN
                    + "[" + chain.getChainDate() + "]");
            chainNode.setStartTime(startTime);
            chainNode.setEndTime(System.currentTimeMillis());
            chainNode.appendLabel(TieCalReportUtil.generalElapsedLabel(chainNode.getElapsedMilliSecond()));
            // Children are copied only when the chain produced a non-empty report list.
            if (null != chain.getReportNodeList() && !chain.getReportNodeList().isEmpty()) {
                for (ReportNode reportNode : chain.getReportNodeList()) {
                    chainNode.appendChildren(reportNode);
                }
            }
            // The result label reads success only when chain.isSuccess() is true, so a chain that
            // is neither successful nor in error is reported as failed.
            chainNode.appendLabel(TieCalReportUtil.newLabel(
                    CalcReportConstants.CALCULATE_CHAIN_RESULT,
                    chain.isSuccess() ? CalcReportConstants.RESULT_SUCCESS : CalcReportConstants.RESULT_FAILED));
            if (chain.getTieScheme() != null) {
                chainNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.CALCULATE_CHAIN_TIESCHEME, chain.getTieScheme().getNumber()));
            }
            this.getReportNode().appendChildren(chainNode);
        }
    }

    /**
     * Same rethrow-or-wrap pattern as errorOneChain, with CHAIN_EXECUTOR_ERR and the chain date.
     */
    private DataPackage<T> makeDataPackage(TieChainExecutor<T> chain) throws TieException {
        try {
            return chain.makeDataPackage();
        } catch (KDException e) {
            throw e;
        } catch (Exception e) {
            throw new TieException(e, TieEngineErrorCodes.CHAIN_EXECUTOR_ERR, WTCDateUtils.format(chain.getChainDate()));
        }
    }

    /**
     * Wraps non-KDException failures as EXPORTER_ERR with the entry's current date.
     */
    private void finishOneChain(AttSubjectEntry attSubjectEntry) throws TieException {
        try {
            lineExporter.finishOneChain(attSubjectEntry);
        } catch (KDException e) {
            throw e;
        } catch (Exception e) {
            throw new TieException(e, TieEngineErrorCodes.EXPORTER_ERR,
                    WTCDateUtils.format(attSubjectEntry.getCurrentDate()));
        }
    }

    /**
     * Wraps non-KDException failures as DROUTER_ERR, using the date carried by the data package.
     */
    private void commitDataPackage(DataPackage<T> dataPackage) throws TieException {
        try {
            dataPackageRouter.commit(dataPackage); // 递交核算结果
        } catch (KDException e) {
            throw e;
        } catch (Exception e) {
            throw new TieException(e, TieEngineErrorCodes.DROUTER_ERR, WTCDateUtils.format(dataPackage.getChainDate()));
        }
    }

    /**
     * 执行链路
     * 
     * @param chain 核算链
     * @throws TieException
     */
    private void executeChain(TieChainExecutor<T> chain) throws TieException {
        // Taken before execute() so the reported elapsed time covers the whole execution; the
        // finally block records the chain in the report even when execute() throws.
        long startTime = System.currentTimeMillis();
        try {
            chain.execute();
        } catch (KDException e) {
            throw e;
        } catch (Exception e) {
            throw new TieException(e, TieEngineErrorCodes.CHAIN_EXECUTOR_ERR, WTCDateUtils.format(chain.getChainDate()));
        }finally {
            // 记录链路报告
            this.generalChainReportNode(chain,startTime);
        }
    }

    /**
     * 状态改变事件
     * 
     * @param oldState 旧状态
     * @param newState 新状态
     */
    @Override
    public void stateChanged(TieState oldState, TieState newState) {
        lineExporter.stateChanged(oldState, newState);
        // Terminating stops the router only if it implements TieTerminable; done closes it; any
        // other state is only forwarded to the exporter.
        if (newState.isTerminating()) {
            if (dataPackageRouter instanceof TieTerminable) {
                ((TieTerminable)dataPackageRouter).terminate();
            }
        } else if (newState.isDone()) {
            dataPackageRouter.close();
        }
    }

    /**
     * 创建核算链
     * 
     * @return 核算链
     */
    protected TieChainExecutor<T> makeChain(AttSubjectEntry attSubjectEntry) {

        // Expects initParams to hold an AccountPlanData under the key ACCOUNT_PLAN; the scheme is
        // looked up by the entry's person and date.
        AccountPlanData planData = (AccountPlanData)initParams.get("ACCOUNT_PLAN");

        TieScheme tieScheme = planData.getTieSchemeByPersonAndDate(
                attSubjectEntry.getAttPersonId(), attSubjectEntry.getCurrentDate());
        // With no scheme for that person and date, the line stops with CHAIN_EXECUTOR_ERR and a
        // message saying that no valid calculation scheme is configured.
        if (null == tieScheme) {
            throw new WtesException(TieEngineErrorCodes.CHAIN_EXECUTOR_ERR,
                    ResManager.loadKDString("未配置有效的核算方案", "TieLineDefault_0", "wtc-wtes-business", new Object[0]));
        }
        // The executor comes from the application context under the name tie.chain.executor, with
        // TieChainExecutorDefault::new given as its supplier.
        TieChainExecutor<T> chainExecutor =
                (TieChainExecutor<T>)TieAppContextHelper.getBean("tie.chain.executor", TieChainExecutorDefault::new);

        // Each setter passes the line's own collaborators through, plus the per-entry date, entry
        // and scheme.
        chainExecutor.setChainDate(attSubjectEntry.getCurrentDate());
        chainExecutor.setEngineVariable(engineVariable);
        chainExecutor.setLineExporter(lineExporter);
        chainExecutor.setAttSubjectEntry(attSubjectEntry);
        chainExecutor.setLineVariable(lineVariable);
        chainExecutor.setTieRequest(tieRequest);
        chainExecutor.setTieScheme(tieScheme);
        chainExecutor.setDataNodeWrapper(dataNodeWrapper);
        chainExecutor.setIdService(idService);
        chainExecutor.setStepExecutorUnitFactory(stepExecutorUnitFactory);
        chainExecutor.setInitParams(initParams);
        return chainExecutor;
    }

    @Override
    public void setTieRequest(TieRequest tieRequest) {
        this.tieRequest = tieRequest;
    }

    @Override
    public void setEngineVariable(Map<String, Object> engineVariable) {
        this.engineVariable = engineVariable;
    }

    @Override
    public void setTieSchemeService(ITieSchemeService tieSchemeService) {
        this.tieSchemeService = tieSchemeService;
    }

    @Override
    public void setAttSubject(AttSubject attSubject) {
        this.attSubject = attSubject;
    }

    @Override
    public AttSubject getAttSubject() {
        return this.attSubject;
    }

    @Override
    public void setLineExporter(ITieLineExporter lineExporter) {
        this.lineExporter = lineExporter;
    }

    @Override
    public void setDataPackageRouter(DataPackageRouter<T> dataPackageRouter) {
        this.dataPackageRouter = dataPackageRouter;
    }

    @Override
    public void setDataNodeWrapper(TieDataNodeWrapper<T> dataNodeWrapper) {
        this.dataNodeWrapper = dataNodeWrapper;
    }

    @Override
    public void setIdService(TieIdService idService) {
        this.idService = idService;
    }

    @Override
    public void setStepExecutorUnitFactory(TieStepExecutorUnitFactory<T> stepExecutorUnitFactory) {
        this.stepExecutorUnitFactory = stepExecutorUnitFactory;
    }

    @Override
    public void alarm(TieMsgLevel msgLevel, String msg) {
        lineExporter.alarm(msgLevel, msg);
    }

    /**
     * Tag built as request version + ".P." + person id; for example, version V1 and person 100
     * give V1.P.100.
     */
    @Override
    protected String getRunnerTag() {
        return this.tieRequest.getVersion() + ".P." + attSubject.getAttPersonId();
    }

    @Override
    public void setInitParams(Map<String, Object> initParams) {
        this.initParams = initParams;
    }

    @Override
    public ReportNode getReportNode() {
        // reportNode is a field inherited from AbstractTieRunner.
        return reportNode;
    }

    @Override
    public void setReportNode(ReportNode reportNode) {
        this.reportNode = reportNode;
    }

    /**
     * Not part of the TieLine interface; exposes the validator set through setValidatorExecutor.
     */
    public TieValidatorExecutor getValidatorExecutor() {
        return validatorExecutor;
    }

    @Override
    public void setValidatorExecutor(TieValidatorExecutor validatorExecutor) {
        this.validatorExecutor = validatorExecutor;
    }

    @Override
    public DataPackageRouter<T> getDataPackageRouter() {
        return dataPackageRouter;
    }

    /**
     * Called once per entry in doRun, before the chain runs. The superclass checks come first,
     * then the line-level validation runs on the line's request, variables, init params and
     * subject.
     */
    @Override
    protected void validate() throws WtesException {
        super.validate();
        validatorExecutor.validateLine(tieRequest, engineVariable, initParams, attSubject, lineVariable);
    }
}
