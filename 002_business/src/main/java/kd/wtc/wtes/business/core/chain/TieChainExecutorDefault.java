/*
 * Default chain executor. Its phases come from the scheme's phase properties, one per index, and a
 * status decision built from the scheme's phase decisions steers the loop inherited from the
 * composite base. Every collaborator is injected through a setter and checked in init, which also
 * builds the scheme identity that each phase identity embeds. Alarms go to the line exporter, and
 * after a run the executed phases provide the per-phase data results.
 */
package kd.wtc.wtes.business.core.chain;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieAlarm;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.core.datanode.TieDataNodeWrapper;
import kd.wtc.wtes.business.core.exporter.ITieLineExporter;
import kd.wtc.wtes.business.core.scheme.TiePhaseConfig;
import kd.wtc.wtes.business.core.scheme.TiePhaseIdentity;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.business.core.scheme.TieSchemeIdentity;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.common.util.Assert;

/**
 * description: 计算链计算执行器
 */
public class TieChainExecutorDefault<T extends ITieDataNode<T>> extends AbstractTieExecutorsExecutor<T> implements TieChainExecutor<T> {

    /**
     * Calculation date; it is part of the executor tag and of the ERROR warning text.
     */
    private LocalDate chainDate;
    private TieScheme tieScheme;
    private TieRequest tieRequest;
    private Map<String, Object> engineVariable;
    private Map<String, Object> lineVariable;
    private ITieLineExporter lineExporter;
    private TieDataNodeWrapper<T> dataNodeWrapper;
    private TieIdService idService;
    private TieStepExecutorUnitFactory<T> stepExecutorUnitFactory;
    private Map<String, Object> initParams;
    /**
     * Null until init builds it from the scheme and the request, so phases can only be created
     * after init.
     */
    private TieSchemeIdentity schemeIdentity;
    private AttSubject.AttSubjectEntry attSubjectEntry;

    @Override
    protected void init() throws TieExecutionException {
        super.init();
        // Each collaborator must be set before execute; a missing one fails here, before any phase
        // is created.
        Assert.nonNull(this.tieScheme, "tieScheme");
        Assert.nonNull(this.lineVariable, "lineVariable");
        Assert.nonNull(this.chainDate, "chainDate");
        Assert.nonNull(this.tieRequest, "tieRequest");
        Assert.nonNull(this.engineVariable, "engineVariable");
        Assert.nonNull(this.lineExporter, "lineExporter");
        Assert.nonNull(this.dataNodeWrapper, "dataNodeWrapper");
        Assert.nonNull(this.idService, "idService");
        Assert.nonNull(this.stepExecutorUnitFactory, "stepExecutorUnitFactory");
        Assert.nonNull(this.initParams, "initParams");
        Assert.nonNull(this.attSubjectEntry, "attSubjectEntry");
        // 计算方案标识
        this.schemeIdentity = new TieSchemeIdentity(this.tieScheme.getId(), this.tieScheme.getNumber(), this.tieRequest.getNationalityId(), this.tieRequest.getNationalityNumber());
    }

    @Override
    public DataPackage<T> makeDataPackage() {
        return new WrappedDataPackage<>(this);
    }

    @Override
    protected int getExecutorSize() {
        // One child per configured phase; an empty phase list runs nothing and leaves the chain
        // EXCLUSION.
        return this.tieScheme.getPhaseProperties().size();
    }

    @Override
    protected TieExecutor<T> makeExecutor(int executorIndex) {
        final TiePhaseConfig phaseConfig = this.tieScheme.getPhaseProperties().get(executorIndex);
        // Obtained by the bean name tie.phase.executor, with TiePhaseExecutorDefault::new supplied
        // as the constructor, and fully configured before it is returned.
        TiePhaseExecutor<T> phase = TieAppContextHelper.getBean("tie.phase.executor", TiePhaseExecutorDefault::new);
        phase.setChainExecutor(this);
        phase.setPhaseConfig(phaseConfig);
        // The identity combines the phase number, the scheme identity built in init, the phase
        // index and its save flag. The number is what the base loop compares against the 1100-S
        // phase code.
        phase.setPhaseIdentity(new TiePhaseIdentity(phaseConfig.getNumber(), getSchemeIdentity(), phaseConfig.getIndex(), phaseConfig.getSaveFlag()));
        return phase;
    }

    @Override
    protected TieStatusDecision makeDecision() {
        TieStatusDecision tieStatusDecision = TieAppContextHelper.getBean("tie.chain.status.decision", TieStatusDecision::new);
        // The decision table is reloaded from the scheme's phase decisions each time makeDecision
        // runs.
        tieStatusDecision.mackDecisionMap(this.tieScheme.getPhaseDecisions());
        return tieStatusDecision;
    }

    @Override
    public String getExecutorTag() {
        // Person id, delimiter and the date as eight digits year, month, day; with the default
        // ":", person 1001 gives 1001: followed by that date.
        return this.attSubjectEntry.getAttPersonId() + EXECUTOR_TAG_DELIMITER + this.chainDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    }

    @Override
    public String getExecutorName() {
        // No name, so if this chain is nested under another composite, its report node title ends
        // in [null].
        return null;
    }

    @Override
    public TieAlarm getAlarm() {
        return this.lineExporter;
    }

    @Override
    public Map<String, Object> getEngineVariable() {
        return this.engineVariable;
    }

    @Override
    public Map<String, Object> getLineVariable() {
        return this.lineVariable;
    }

    @Override
    public TieRequest getTieRequest() {
        return this.tieRequest;
    }

    @Override
    public LocalDate getChainDate() {
        return this.chainDate;
    }

    @Override
    public TieScheme getTieScheme() {
        return this.tieScheme;
    }

    @Override
    public void setTieScheme(TieScheme tieScheme) {
        this.tieScheme = tieScheme;
    }

    @Override
    public void setDataNodeWrapper(TieDataNodeWrapper<T> dataNodeWrapper) {
        this.dataNodeWrapper = dataNodeWrapper;
    }

    @Override
    public TieDataNodeWrapper<T> getDataNodeWrapper() {
        return this.dataNodeWrapper;
    }

    @Override
    public void setLineVariable(Map<String, Object> lineVariable) {
        this.lineVariable = lineVariable;
    }

    @Override
    public void setChainDate(LocalDate chainDate) {
        this.chainDate = chainDate;
    }

    @Override
    public void setTieRequest(TieRequest tieRequest) {
        this.tieRequest = tieRequest;
    }

    @Override
    public AttSubject.AttSubjectEntry getAttSubjectEntry() {
        return this.attSubjectEntry;
    }

    @Override
    public void setAttSubjectEntry(AttSubject.AttSubjectEntry attSubjectEntry) {
        this.attSubjectEntry = attSubjectEntry;
    }

    @Override
    public void setEngineVariable(Map<String, Object> engineVariable) {
        this.engineVariable = engineVariable;
    }

    @Override
    public void setInitParams(Map<String, Object> initParams) {
        this.initParams = initParams;
    }

    @Override
    public Map<String, Object> getInitParams() {
        return this.initParams;
    }

    @Override
    public void setLineExporter(ITieLineExporter lineExporter) {
        this.lineExporter = lineExporter;
    }

    @Override
    public List<TiePhaseExecutor<T>> getExecutedExecutors() {
        // Unchecked cast through the raw type; it holds because makeExecutor here returns only
        // phase executors.
        return (List<TiePhaseExecutor<T>>) (List) super.getExecutedExecutors();
    }

    @Override
    public void alarm(TieMsgLevel msgLevel, String msg) {
        // Forwards directly to the line exporter, which must already be set.
        this.lineExporter.alarm(msgLevel, msg);
    }

    @Override
    public void setStepExecutorUnitFactory(TieStepExecutorUnitFactory<T> stepExecutorUnitFactory) {
        this.stepExecutorUnitFactory = stepExecutorUnitFactory;
    }

    @Override
    public TieStepExecutorUnitFactory<T> getStepExecutorUnitFactory() {
        return this.stepExecutorUnitFactory;
    }

    @Override
    public void setIdService(TieIdService idService) {
        this.idService = idService;
    }

    @Override
    public TieIdService getIdService() {
        return this.idService;
    }

    @Override
    public TieSchemeIdentity getSchemeIdentity() {
        return this.schemeIdentity;
    }

    @Override
    public List<PhaseDataResult<T>> getPhaseDataResults() {
        // One result per executed phase, in run order; phases not reached because of the 1100-S
        // stop or a BREAK, TERMINATE or ERROR pointer are absent.
        return getExecutedExecutors().stream()
                .map(TiePhaseExecutor::getPhaseDataResult)
                .collect(Collectors.toList());
    }
}
