/*
 * Runs a calculation over a set of attendance subjects as a template on top of AbstractTieRunner.
 * Collaborators arrive through the TieEngine setters. beforeRun builds a root report node, init
 * asserts the collaborators, lets the range checker pick the subjects and loads init params
 * through the subclass's loadInitParams, and validate then checks them. makeLine, for subclasses,
 * builds one TieLine per subject, giving every line the same engineVariable map and initParams,
 * while the report helpers record per-subject nodes and progress. State changes go to the exporter
 * and drive termination or the completion callback, and afterRun merges the version store's
 * report, saves it when reporting is enabled and clears that store.
 */
package kd.wtc.wtes.business.core.engine;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.business.task.executor.WTCShardingAbleTask;
import kd.wtc.wtbs.common.util.WTCAssert;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtes.business.core.AbstractTieRunner;
import kd.wtc.wtes.business.core.TieEngineErrorCodes;
import kd.wtc.wtes.business.core.TieException;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.TieState;
import kd.wtc.wtes.business.core.TieTerminable;
import kd.wtc.wtes.business.core.chain.TieIdService;
import kd.wtc.wtes.business.core.chain.TieStepExecutorUnitFactory;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.TieDataNodeWrapper;
import kd.wtc.wtes.business.core.drouter.DataPackageRouter;
import kd.wtc.wtes.business.core.drouter.DataPackageRouterFactory;
import kd.wtc.wtes.business.core.exporter.ITieExporter;
import kd.wtc.wtes.business.core.exporter.ITieLineExporter;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.core.report.TieReportDao;
import kd.wtc.wtes.business.core.report.TieReportKDStrings;
import kd.wtc.wtes.business.core.report.TieReportSaveRequest;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.core.scheme.ITieSchemeService;
import kd.wtc.wtes.business.core.validator.TieValidatorExecutor;
import kd.wtc.wtes.business.storage.DataPackageStoreManager;
import kd.wtc.wtes.business.storage.VersionDataPackageStore;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.business.util.TieCalReportUtil;
import kd.wtc.wtes.common.constants.CalcReportConstants;
import kd.wtc.wtes.common.enums.InitVariableEnum;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.Assert;
import kd.wtc.wtes.common.util.CollectionUtils;
import kd.wtc.wtes.common.util.LogUtils;

/**
 * description: TiedStaff calculation engine with a common process describing which
 * extends {@link AbstractTieRunner} could be made as a common {@link TieEngine}
 */
public abstract class AbstractTieEngine<T extends ITieDataNode<T>> extends AbstractTieRunner implements TieEngine<T> {

    /**
     * The request drives the whole run: its version and sharding index select the data package
     * store in afterRun, its version and task id form the runner tag, and its dates seed the init
     * date window.
     */
    private TieRequest request;
    protected DataPackageRouterFactory<T> dataPackageRouterFactory;
    /**
     * Receives every alarm and state change, creates a line exporter per subject, and supplies the
     * last-date map.
     */
    protected ITieExporter exporter;
    private TieEngineCompletedCallback engineCompletedCallback;
    /**
     * Shared by reference with every line built by makeLine and passed to validation, so a
     * concurrent map is used.
     */
    private final Map<String, Object> engineVariable = new ConcurrentHashMap<>(8);
    /**
     * Filled once in init from loadInitParams; routers receive this map itself, lines get an
     * unmodifiable view of it, and getInitParams returns it directly.
     */
    private final Map<String, Object> initParams = new HashMap<>(16);


    /**
     * Set in init from the range checker and null until then.
     */
    private List<AttSubject> attSubjects;
    private List<TieParamInitializer> initialises;
    private TieRangeChecker rangeChecker;
    private TieDataNodeWrapper<T> dataNodeWrapper;
    private TieIdService idService;
    private TieStepExecutorUnitFactory<T> stepExecutorUnitFactory;
    private TieValidatorExecutor validatorExecutor;
    private ITieSchemeService tieSchemeService;
    private TieReportDao tieReportDao;


    @Override
    protected void beforeRun() throws TieException, InterruptedException {
        // Builds the root report node first; checkArgs asserts it is non-null, and init and the
        // report helpers attach children to it.
        generalRootReport();
        super.beforeRun();
    }

    @Override
    protected void afterRun() {
        super.afterRun();
        // The store is keyed by request version and sharding index; it is cleared at the end
        // whether or not reporting is enabled.
        DataPackageStoreManager instance = DataPackageStoreManager.getInstance();
        TieRequest request = getRequest();
        String version = request.getVersion();
        int shardingIndex = request.getShardingIndex();
        //Generating calculation report
        VersionDataPackageStore versionDataPackageStore = instance
                .getVersionDataPackageStore(version, shardingIndex);
        if (TieCalReportUtil.isEnable()) {
            ReportNode storeReportNode = versionDataPackageStore.getReportNode();
            // The store's own report node becomes a child of the root before the end labels are
            // added, so the saved tree holds both.
            reportNode.appendChildren(storeReportNode);
            fillCalReport(this.reportNode, this.getState());
            // Runs after fillCalReport has set the end time, so the elapsed values passed over are
            // final; 3 is the count handed to markElapsedTop.
            TieCalReportUtil.markElapsedTop(this.reportNode, 3);
            TieReportSaveRequest reportSaveRequest = new TieReportSaveRequest();
            reportSaveRequest.setCreatorId(request.getCreateUserId());
            reportSaveRequest.setReportNode(this.reportNode);
            reportSaveRequest.setTaskId(request.getTaskId());
            reportSaveRequest.setSubTaskId(request.getSubTaskId());
            reportSaveRequest.setTaskVersion(request.getVersion());
            reportSaveRequest.setShardingIndex(request.getShardingIndex());
            // The save request copies creator, task, subtask, version and sharding index from the
            // request.
            this.tieReportDao.save(reportSaveRequest);
        }
        // Comes after the save, so the store's report node has already been read into the root
        // before the store instance is cleared.
        instance.clearVersionStoreInstance(version, shardingIndex);
    }

    /**
     * Closes the root report node by stamping end time and elapsed time; only TieState.SUCCESS is
     * recorded as success, any other state as failed, and a null node is ignored.
     */
    private void fillCalReport(ReportNode reportNode, TieState newState) {
        if (null != reportNode) {
            reportNode.setEndTime(System.currentTimeMillis());
            reportNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.END_TIME,
                    LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            reportNode.appendLabel(TieCalReportUtil.generalElapsedLabel(reportNode.getElapsedMilliSecond()));
            reportNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.CALCULATE_RESULT, (newState == TieState.SUCCESS ?
                    CalcReportConstants.RESULT_SUCCESS : CalcReportConstants.RESULT_FAILED)));
            // A pending remark is moved into a failure-remark label, the node colour is changed,
            // and the remark is then cleared so it is not carried twice.
            if (null != reportNode.getRemark()) {
                reportNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.RESULT_FAILED_REMARK, reportNode.getRemark()));
                reportNode.setColor("#DC143C");
                reportNode.setRemark(null);
            }
            reportNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.CREATOR,reportNode.getCreateId()));
        }
    }

    @Override
    protected void init() throws TieException, InterruptedException {
        // All of init is timed under a PARAM_INIT report node that the try-with-resources closes
        // even when a CancellationException or TieException leaves the block.
        try (ReportNode ignored = TieCalReportUtil.startReportNode(this.reportNode, CalcReportConstants.PARAM_INIT)) {
            super.init();
            checkArgs();
            // Takes the root's first child as parent, expecting it to be the PARAM_INIT node
            // opened just above; generalInitDetailReportNote appends to that same child.
            try (ReportNode initPersonReport = TieCalReportUtil.startReportNode(this.getReportNode().getChildren().get(0), TieReportKDStrings.ATT_SUBJECT_INIT)){
                // The checker needs the request before check(), and its subject list, excluded
                // list and exclude message are read only after check() returns.
                this.rangeChecker.setTieRequest(request);
                this.rangeChecker.check();
                this.attSubjects = rangeChecker.getAttSubjects();
                initPersonReport.appendLabel(TieCalReportUtil.newLabel(TieReportKDStrings.ATT_SUBJECTS_NUM.loadKDString(),
                        this.attSubjects.size()));
                initPersonReport.appendLabel(TieCalReportUtil.newLabel(TieReportKDStrings.EXCLUDE_ATT_SUBJECTS_NUM.loadKDString(),
                        this.rangeChecker.getAttExcludeSubject().size()));
                initPersonReport.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.EXCLUDE_MESSAGE, rangeChecker.getExcludeMessage()));
            }

            // The exporter gets the request and both subject lists before the empty check, so it
            // is set up even when the run is cancelled below.
            this.exporter.setTieRequest(request);
            this.exporter.setAttSubjects(this.attSubjects);
            this.exporter.setAttExcludeSubjects(rangeChecker.getAttExcludeSubject());
            if (CollectionUtils.isEmpty(this.attSubjects)) {
                alarm(TieMsgLevel.INFO, TieEngineErrorCodes.NON_PERSON_NEED_TO_TIE);
                //no person needs to be tied, this engine cannot run on
                String cancelMessage = TieEngineErrorCodes.NON_PERSON_NEED_TO_TIE.getMessage();
                // result of range checker may contain some reasons why checker don't run engine.
                if (null != rangeChecker.getExcludeMessage()) {
                    cancelMessage += (":" + rangeChecker.getExcludeMessage());
                }
                // Cancels instead of failing; with an exclude message the text is the
                // NON_PERSON_NEED_TO_TIE message, a colon, then that exclude message, and init
                // params are never loaded.
                throw new CancellationException(cancelMessage);
            }
            // Reached only with at least one subject, so the date widening in loadInitParams
            // always has subjects to work with.
            Map<String, Object> initParams = loadInitParams(this.initialises);
            this.initParams.putAll(initParams);
        }
    }

    /**
     * Creates the root report node with version, subtask dispatch time and start time labels;
     * request and its dispatch time are dereferenced without a null check.
     */
    private void generalRootReport(){
        ReportNode reportNode = TieCalReportUtil.newReportNode(CalcReportConstants.CALCULATE_REPORT);
        reportNode.setStartTime(System.currentTimeMillis());
        reportNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.VERSION, request.getVersion()));
        reportNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.SUBTASK_DISPATCHED_TIME
                ,this.request.getSubTaskDispatchedTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        reportNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.START_TIME, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        reportNode.setVersion(request.getVersion());
        reportNode.setCreateId(this.request.getCreateUserId());
        this.setReportNode(reportNode);
    }



    /**
     * Computes one date window covering the request and every subject, then delegates the actual
     * loading to the abstract overload.
     */
    protected Map<String, Object> loadInitParams(List<TieParamInitializer> initialises) throws TieException, InterruptedException {
        // With no initializers nothing is loaded: a warning is logged and alarmed through the
        // exporter, and an empty immutable map is returned, so initParams stays empty.
        if (CollectionUtils.isEmpty(initialises)) {
            LogUtils.warning(log, TieEngineErrorCodes.NON_PARAM_INITIALIZER);
            //Load nothing since lack of initialization setting
            alarm(TieMsgLevel.WARNING, TieEngineErrorCodes.NON_PARAM_INITIALIZER);
            return Collections.emptyMap();
        }

        final TieRequest tieRequest = getRequest();
        LocalDate initStartDate = tieRequest.getStartDate();
        LocalDate initEndDate = tieRequest.getEndDate();
        List<AttSubject> attSubjects = this.rangeChecker.getAttSubjects();
        // Widens the window to the earliest subject start and latest subject end, and a null
        // request date takes the first subject's date; for example request day 5 to day 20 with
        // subjects day 3 to 15 and day 8 to 25 gives day 3 to day 25.
        for (AttSubject attSubject : attSubjects) {
            if (null == initStartDate || initStartDate.isAfter(attSubject.getStartDate())) {
                initStartDate = attSubject.getStartDate();
            }
            if (null == initEndDate || initEndDate.isBefore(attSubject.getEndDate())) {
                initEndDate = attSubject.getEndDate();
            }
        }
        // Fails when a request date is null and no subject supplied one.
        WTCAssert.nonNull(initStartDate, "initStartDate");
        WTCAssert.nonNull(initEndDate, "initEndDate");
        // Initializers get the window padded by two days on each side, so the example above loads
        // day 1 to day 27; the log line below still shows the unpadded dates.
        InitParamRequest initRequest = new InitParamRequest(tieRequest.getAttPersonIds(),
                initStartDate.plusDays(-2L), initEndDate.plusDays(2L), tieRequest);

        //Trying to batch load those params for all person
        String initializerTags = initialises.stream().map(initializer ->
                        initializer.category() + "->" + initializer.getClass().getName())
                .collect(Collectors.joining(","));
        log.info("Trying to load params between [{},{}] with those initialises: {}", initStartDate, initEndDate, initializerTags);
        return loadInitParams(initialises, initRequest);
    }


    /**
     * Subclasses load params for the given initializers and request; init merges the returned map
     * into initParams.
     */
    protected abstract Map<String, Object> loadInitParams(List<TieParamInitializer> initialises,
                                                          InitParamRequest initRequest) throws InterruptedException, TieException;

    /**
     * check all arguments are not empty to assurance the completeness of calculation
     */
    protected void checkArgs() {
        // reportNode is among the asserted values, so the root report must already be built when
        // init calls this.
        Assert.nonNull(request, "tieRequest");
        Assert.nonNull(rangeChecker, "rangeChecker");
        Assert.nonNull(dataPackageRouterFactory, "dataPackageRouterFactory");
        Assert.nonNull(exporter, "tieExporter");
        Assert.nonNull(dataNodeWrapper, "dataNodeWrapper");
        Assert.nonNull(idService, "idService");
        Assert.nonNull(this.stepExecutorUnitFactory, "stepExecutorUnitFactory");
        Assert.nonNull(this.tieSchemeService, "tieSchemeService");
        Assert.nonNull(this.tieReportDao,"tieReportDao");
        Assert.nonNull(this.reportNode,"reportNode");
    }

    /**
     * Each call creates a fresh router and line exporter for the subject, while the request,
     * engine variables, init params and services are the engine's own shared instances.
     */
    protected TieLine<T> makeLine(AttSubject attSubject) {
        ITieLineExporter alarm = this.exporter.newLineExporter(attSubject);

        DataPackageRouter<T> dataPackageRouter = dataPackageRouterFactory.create();
        // The router receives the mutable initParams map, the line below only a read-only view of
        // the same map.
        dataPackageRouter.setInitParams(initParams);
        dataPackageRouter.setTieRequest(request);
        dataPackageRouter.setAttSubject(attSubject);

        // The line is looked up from TieAppContextHelper as the bean tie.line, with
        // TieLineDefault::new passed as the supplier.
        TieLine<T> line = TieAppContextHelper.getBean("tie.line", TieLineDefault::new);
        line.setDataPackageRouter(dataPackageRouter);
        line.setEngineVariable(engineVariable);
        line.setLineExporter(alarm);
        line.setTieRequest(this.request);
        line.setDataNodeWrapper(this.dataNodeWrapper);
        line.setIdService(this.idService);
        line.setStepExecutorUnitFactory(this.stepExecutorUnitFactory);
        line.setInitParams(Collections.unmodifiableMap(initParams));
        line.setValidatorExecutor(this.validatorExecutor);
        line.setTieSchemeService(tieSchemeService);
        line.setAttSubject(attSubject);
        line.setRequestContext(getRequestContext());
        return line;
    }

    @Override
    protected void stateChanged(TieState oldState, TieState newState) {
        exporter.stateChanged(oldState, newState);
        //auto terminate running lines and initializers when engine is terminating
        if (newState.isTerminating()) {
            if (exporter instanceof TieTerminable) {
                ((TieTerminable) exporter).terminate();
            }
            terminateRunningLines();
            terminateRunningInitializer();
        } else if (newState.isDone() && null != engineCompletedCallback) {
            engineCompletedCallback.completedCallback(new TieEngineCallbackEvent(this.reportNode, this));
        }
    }


    protected abstract void terminateRunningLines();

    protected abstract void terminateRunningInitializer();

    /**
     * The engine does not handle alarms itself; each goes to the exporter, so the exporter must be
     * set before any alarm, including those raised in init and loadInitParams.
     */
    @Override
    public void alarm(TieMsgLevel msgLevel, String msg) {
        //Use exporter for alarm
        exporter.alarm(msgLevel, msg);
    }

    @Override
    public void setRequest(TieRequest request) {
        this.request = request;
    }

    @Override
    public void setDataPackageRouterFactory(DataPackageRouterFactory<T> dataPackageRouterFactory) {
        this.dataPackageRouterFactory = dataPackageRouterFactory;
    }

    @Override
    public void setExporter(ITieExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void setCompletedCallback(TieEngineCompletedCallback terminatedCallback) {
        this.engineCompletedCallback = terminatedCallback;
    }

    public TieRequest getRequest() {
        return request;
    }

    public ITieExporter getExporter() {
        return exporter;
    }

    public Map<String, Object> getEngineVariable() {
        return engineVariable;
    }

    @Override
    public void setInitialises(List<TieParamInitializer> initialises) {
        this.initialises = initialises;
    }

    @Override
    public void setRangeChecker(TieRangeChecker rangeChecker) {
        this.rangeChecker = rangeChecker;
    }

    @Override
    protected String getRunnerTag() {
        // For example version V1 and task id 42 give the tag V1.T.42.
        return request.getVersion() + "." + "T" + "." + request.getTaskId();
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
    public Map<String, Object> getInitParams() {
        return initParams;
    }

    public TieValidatorExecutor getValidatorExecutor() {
        return validatorExecutor;
    }

    @Override
    public void setValidatorExecutor(TieValidatorExecutor validatorExecutor) {
        this.validatorExecutor = validatorExecutor;
    }

    @Override
    protected void validate() throws WtesException {
        super.validate();
        // Runs after the parent's validation, on the request, the shared engine variables and the
        // loaded init params.
        this.validatorExecutor.validateParams(this.request, this.engineVariable, initParams);
    }

    @Override
    public TieRequest getTieRequest() {
        return this.request;
    }


    @Override
    public void setTieSchemeService(ITieSchemeService tieSchemeService) {
        this.tieSchemeService = tieSchemeService;
    }

    @Override
    public List<AttSubject> getAttSubjects() {
        // Returns an unmodifiable view; the list is set only once init has run the range checker.
        return WTCCollections.unmodifiableList(this.attSubjects);
    }


    @Override
    public Map<AttSubject.AttFileBo, LocalDate> getLastTieDateMap() {
        return this.exporter.getLastTieDateMap();
    }


    /**
     * Records one initializer's run under the root's first child, the PARAM_INIT node: its
     * category code, elapsed time from startTime to now, and its init data as JSON, or a localized
     * message when initResult is null.
     */
    protected void generalInitDetailReportNote(TieParamInitializer initializer, InitParamResult initResult,
                                               long startTime) {
        ReportNode initDetailNode = TieCalReportUtil.newReportNode(InitVariableEnum.getNamefromCode(initializer.category()));
        initDetailNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.PARAM_CODE, initializer.category()));
        initDetailNode.setStartTime(startTime);
        initDetailNode.setEndTime(System.currentTimeMillis());
        initDetailNode.appendLabel(TieCalReportUtil.generalElapsedLabel(initDetailNode.getElapsedMilliSecond()));
        initDetailNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.INIT_RESULT, (null != initResult ?
                JSON.toJSONString(initResult.getInitData()) : ResManager.loadKDString("初始化异常返回结果为空",
                "AbstractTieEngine_0", "wtc-wtes-business", new Object[0]))));
        this.getReportNode().getChildren().get(0).appendChildren(initDetailNode);
    }

    /**
     * Opens a per-subject node named with the person id, starts its clock and attaches it to the
     * root at once, so it stays in the tree even if donePipeReportNode is never called.
     */
    protected ReportNode generalPipeReportNode(AttSubject attSubject) {
        ReportNode pipeNode = TieCalReportUtil.newReportNode(CalcReportConstants.CALCULATE_PIPELINE + "[" + attSubject.getAttPersonId() + "]");
        pipeNode.setStartTime(System.currentTimeMillis());
        pipeNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.CALCULATE_DATE_RANGER, attSubject.getStartDate() + "," + attSubject.getEndDate()));
        this.getReportNode().appendChildren(pipeNode);
        return pipeNode;
    }

    /**
     * Completes a node from generalPipeReportNode with the line's result and elapsed time; a null
     * node is skipped.
     */
    protected void donePipeReportNode(@Nullable ReportNode pipeNode, TieLine<T> currentLine) {
        if (pipeNode == null) {
            return;
        }
        pipeNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.CALCULATE_RESULT, (currentLine.isSuccess() ?
                CalcReportConstants.RESULT_SUCCESS : CalcReportConstants.RESULT_FAILED)));
        pipeNode.setEndTime(System.currentTimeMillis());
        pipeNode.appendLabel(TieCalReportUtil.generalElapsedLabel(pipeNode.getElapsedMilliSecond()));
        // The failure remark is taken from the line's own report node, and only when the line is
        // in error and that node exists.
        if (currentLine.isError() && null != currentLine.getReportNode()) {
            pipeNode.appendLabel(TieCalReportUtil.newLabel(CalcReportConstants.RESULT_FAILED_REMARK, currentLine.getReportNode().getRemark()));
            pipeNode.setColor("#DC143C");
        }
        // The router's report node becomes a child of the pipeline node when both router and node
        // are present.
        DataPackageRouter<T> dataPackageRouter = currentLine.getDataPackageRouter();
        if (dataPackageRouter != null) {
            ReportNode reportNode = dataPackageRouter.getReportNode();
            if (reportNode != null) {
                pipeNode.appendChildren(reportNode);
            }
        }
    }

    /**
     * Reports progress to the sharding task as the percentage of finished lines.
     */
    protected void reportProcess(int total, int finishedLine) {
        try {
            // Reaching the total reports 100, and the periodic check below may report 100 a second
            // time.
            if (total == finishedLine) {
                WTCShardingAbleTask.WTCShardingTaskHelper.reportProgress(request.getSubTaskId(), 100);
            }

            // report roughly every 1/16 of the lines, at least every 5 lines
            int processLimit = total / 16;
            // For example 200 lines give a step of 12, so progress is sent at 12, 24 and so on; 40
            // lines give 2, which is raised to 5.
            if (processLimit < 5) {
                processLimit = 5;
            }
            if (finishedLine % processLimit == 0) {
                WTCShardingAbleTask.WTCShardingTaskHelper.reportProgress(request.getSubTaskId(), finishedLine * 100 / total);
            }
        } catch (Exception e) {
            // Exceptions from reporting are logged as a warning and not rethrown, so progress
            // reporting does not interrupt the caller.
            log.warn("[TIE] reportProgress error,total={},finishedLine={}", total, finishedLine, e);
        }
    }

    @Override
    public void setReportDao(TieReportDao reportDao) {
        this.tieReportDao = reportDao;
    }


}
