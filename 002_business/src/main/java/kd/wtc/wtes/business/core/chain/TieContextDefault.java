/*
 * Implements the context and the variable store in a single object, and reads everything through
 * the step executor and the chain executor it belongs to. Both executors are fixed in the
 * constructor. The data package is built on demand, and each variable call is sent to one of three
 * maps held by the chain executor, chosen by scope.
 */
package kd.wtc.wtes.business.core.chain;

import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.VScope;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.scheme.TieStepIdentity;

/**
 * 步骤执行器的默认上下文，所有内容都从步骤所属的计算链读取.
 * <p>
 * 数据包是计算链的实时包装，包含已完成阶段的结果和当前阶段已产生的结果；它在第一次读取时生成，
 * 本上下文只服务于一次步骤执行。变量：ENGINE为引擎变量，LINE为核算线变量，CHAIN为计算链执行器变量。
 */
public class TieContextDefault<T extends ITieDataNode<T>> implements TieContext<T>, TieVariable {

    private final TieStepExecutor<T> stepExecutor;
    private final TieChainExecutor<T> chainExecutor;
    private DataPackage<T> dataPackage;

    public TieContextDefault(TieStepExecutor<T> stepExecutor) {
        this.stepExecutor = stepExecutor;
        // The chain executor is resolved once through the phase executor, so the step executor
        // must already be attached to a phase and that phase to a chain.
        this.chainExecutor = stepExecutor.getPhaseExecutor().getChainExecutor();
    }

    @Override
    public AttSubject.AttSubjectEntry getAttSubjectEntry() {
        return chainExecutor.getAttSubjectEntry();
    }

    @Override
    public TieRequest getRequest() {
        return chainExecutor.getTieRequest();
    }

    @Override
    public DataPackage<T> getDataPackage() {
        // The wrapper is created on first use and then reused for the rest of this step execution,
        // so every later read goes through the same package instance.
        if (dataPackage == null) {
            dataPackage = new WrappedDataPackage<>(chainExecutor);
        }
        return dataPackage;
    }

    @Override
    public List<T> getAllDataNodes() {
        return getDataPackage().getAllDataNodes();
    }

    @Override
    public TieVariable getTieVariable() {
        // Returning this makes the interface's variable defaults land on the overrides below.
        return this;
    }

    @Override
    public Map<String, Object> getInitParams() {
        return chainExecutor.getInitParams();
    }

    @Override
    public TieStepIdentity getTieStepIdentity() {
        return stepExecutor.getStepIdentity();
    }

    @Override
    public Object getVariable(String key, VScope scope) {
        return variables(scope).get(key);
    }

    @Override
    public void setVariable(String key, Object value, VScope scope) {
        variables(scope).put(key, value);
    }

    @Override
    public boolean containsVariable(String key, VScope scope) {
        return variables(scope).containsKey(key);
    }

    /**
     * A null scope makes the switch throw NullPointerException before the default branch can run.
     * Writes go straight into the chain executor's maps, so ENGINE and LINE values are visible
     * outside this context.
     */
    private Map<String, Object> variables(VScope scope) {
        switch (scope) {
            case ENGINE:
                return chainExecutor.getEngineVariable();
            case LINE:
                return chainExecutor.getLineVariable();
            case CHAIN:
                return chainExecutor.getExecutorVariable();
            default:
                throw new IllegalArgumentException("Unsupported VScope: " + scope);
        }
    }
}
