/*
 * Base for calculation executors. execute calls beforeExecute, init, doExecute and afterExecute in
 * that order, then settles the status in confirmResult. Subclasses report output through
 * addResultDataNodes, setResultStatus and the shared tieMessages list. A TieExecutionException
 * from any hook marks the executor excluded and adds a warning, and every collected message is
 * passed to alarm whatever the outcome.
 */
package kd.wtc.wtes.business.core.chain;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.wtc.wtes.business.core.TieAlarm;
import kd.wtc.wtes.business.core.TieMessage;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.log.TieLogFactory;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.support.TieAppContextHelper;
import kd.wtc.wtes.common.util.Assert;

/**
 * description: 计算执行器抽象类
 *
 */
public abstract class AbstractTieExecutor<T extends ITieDataNode<T>> implements TieExecutor<T>, TieAlarm {

    /**
     * Stays UNKNOWN unless a subclass sets it; confirmResult reads UNKNOWN as a request to decide
     * the status from the collected results.
     */
    private TieStatus resultStatus = TieStatus.UNKNOWN;
    private final List<T> resultDataNodes = new LinkedList<>();

    private static final int VARIABLE_SIZE = 8;
    private final Map<String, Object> executorVariable = new HashMap<>(VARIABLE_SIZE);

    /**
     * Read once when the class loads, from the static parameter tie.executor.tag.delimiter with
     * ":" as the default; subclasses use it to join the parts of an executor tag.
     */
    protected static final String EXECUTOR_TAG_DELIMITER = TieAppContextHelper.getStaticParams().getString("tie.executor.tag.delimiter", ":");
    protected final Log log = TieLogFactory.getLog(getClass());

    private List<ReportNode> reportNodeList;
    protected final List<TieMessage> tieMessages = new LinkedList<>();

    @Override
    public final void execute() {
        try {
            beforeExecute();
            init();
            doExecute();
            afterExecute();
            // Skipped when a hook throws TieExecutionException, so the EXCLUSION set in the catch
            // is not overwritten.
            confirmResult();
        } catch (TieExecutionException ex) {
            // Any result nodes collected so far are kept, but the status is forced to EXCLUSION.
            setResultStatus(TieStatus.EXCLUSION);
            tieMessages.add(new TieMessageStd(TieMsgLevel.WARNING, ex.getMessage()));
        } finally {
            // Runs even when another exception escapes, so messages gathered up to that point
            // still reach the alarm.
            tieMessages.forEach(this::alarm);
        }
    }

    /**
     * 执行前动作
     *
     * @throws TieExecutionException 计算异常
     */
    protected void beforeExecute() throws TieExecutionException {
    }

    /**
     * 初始化执行环境
     *
     * @throws TieExecutionException 计算异常
     */
    protected void init() throws TieExecutionException {
    }

    /**
     * 做实际的计算工作
     *
     * @throws TieExecutionException 计算异常
     */
    protected abstract void doExecute() throws TieExecutionException;

    /**
     * 执行后动作
     *
     * @throws TieExecutionException 计算异常
     */
    protected void afterExecute() throws TieExecutionException {
    }

    /**
     * 计算结果确认
     */
    private void confirmResult() {
        // A status set explicitly by a subclass is left as it is. For example, UNKNOWN with two
        // result nodes becomes SUCCESS, and UNKNOWN with none becomes EXCLUSION.
        if (this.resultStatus == TieStatus.UNKNOWN) {
            // 执行器没有执行到最终代表部分执行成功, 但有结果, 没有任何结果视为排除
            if (this.resultDataNodes.isEmpty()) {
                this.resultStatus = TieStatus.EXCLUSION;
            } else {
                this.resultStatus = TieStatus.SUCCESS;
            }
        }
    }

    @Override
    public TieStatus getResultStatus() {
        return this.resultStatus;
    }

    @Override
    public List<T> getResultDataNodes() {
        // Returns the live list, so callers see nodes added later and can modify it.
        return this.resultDataNodes;
    }

    @Override
    public Map<String, Object> getExecutorVariable() {
        return this.executorVariable;
    }

    protected void setResultStatus(TieStatus resultStatus) {
        Assert.nonNull(resultStatus, "resultStatus");
        this.resultStatus = resultStatus;
    }

    protected void addResultDataNodes(List<T> dataNodes) {
        this.resultDataNodes.addAll(dataNodes);
    }

    @Override
    public List<ReportNode> getReportNodeList() {
        // Null until setReportNodeList is called; the composite executor checks for null before
        // walking it.
        return reportNodeList;
    }

    public void setReportNodeList(List<ReportNode> reportNodeList) {
        this.reportNodeList = reportNodeList;
    }

    @Override
    public List<TieMessage> getTieMessages() {
        return tieMessages;
    }
}
