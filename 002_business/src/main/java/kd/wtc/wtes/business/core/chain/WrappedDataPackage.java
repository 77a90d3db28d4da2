/*
 * Presents a chain executor's outcome as a data package, delegating version, person id, chain
 * date, status and scheme identity to the chain on every call. The all-nodes list and the phase
 * result list are computed on first access and then cached, so values read before the chain
 * finishes stay frozen for later calls. Phase and step results are thin adapters over the
 * executors themselves; step adapters read nodes and status live, while each phase adapter caches
 * its step list on first access.
 */
package kd.wtc.wtes.business.core.chain;

import java.time.LocalDate;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.datanode.ITieDataNode;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.core.datanode.StepDataResult;
import kd.wtc.wtes.business.core.scheme.TieSchemeIdentity;

/**
 * 规则链执行包装的，包含execute返回的，
 * 还有在设置相关信息时生成的，比如人员id等信息
 *
 */
class WrappedDataPackage<T extends ITieDataNode<T>> implements DataPackage<T> {
    /**
     * Single source for every value this package reports; it is fixed at construction.
     */
    private final TieChainExecutor<T> chainExecutor;

    private List<PhaseDataResult<T>> phaseDataResults;

    private List<T> allDataNodes;

    public WrappedDataPackage(TieChainExecutor<T> chainExecutor) {

        this.chainExecutor = chainExecutor;
    }

    @Override
    public List<T> getAllDataNodes() {
        if (allDataNodes == null) {
            // Copies the chain's result nodes into a new list so that appending unfinished results
            // does not alter the chain's own list.
            allDataNodes = new LinkedList<>(chainExecutor.getResultDataNodes());

            // 中断或执行中的并未完全，将最后一个阶段的执行中结果加进来
            if (chainExecutor.getResultStatus() == TieStatus.UNKNOWN) {
                appendExecutingResults();
            }
        }
        return allDataNodes;
    }

    private void appendExecutingResults() {
        // Only the last executed phase is examined: with P1 finished and P2 interrupted, P2's
        // partial nodes are appended, while an empty executed list adds nothing.
        List<TiePhaseExecutor<T>> phaseExecutors = chainExecutor.getExecutedExecutors();
        if (!phaseExecutors.isEmpty()) {
            TiePhaseExecutor<T> lastPhase = phaseExecutors.get(phaseExecutors.size() - 1);
            if (lastPhase.getResultStatus() == TieStatus.UNKNOWN) {
                allDataNodes.addAll(lastPhase.getResultDataNodes());
            }
        }
    }

    @Override
    public List<PhaseDataResult<T>> getPhaseDataResults() {
        if (phaseDataResults == null) {
            // Each executed phase is wrapped once; the list is not rebuilt, so phases executed
            // after the first call are missing from it.
            phaseDataResults = chainExecutor
                    .getExecutedExecutors().stream()
                    .map(PhaseDataResultDefault::new)
                    .collect(Collectors.toList());
        }
        return phaseDataResults;
    }

    @Override
    public String getVersion() {
        return this.chainExecutor.getTieRequest().getVersion();
    }

    @Override
    public long getAttPersonId() {
        return this.chainExecutor.getAttSubjectEntry().getAttPersonId();
    }

    @Override
    public LocalDate getChainDate() {
        return this.chainExecutor.getChainDate();
    }

    @Override
    public TieStatus getResultStatus() {
        return chainExecutor.getResultStatus();
    }

    @Override
    public TieSchemeIdentity getTieSchemeIdentity() {
        return chainExecutor.getSchemeIdentity();
    }

    private static class PhaseDataResultDefault<T extends ITieDataNode<T>> implements PhaseDataResult<T> {
        /**
         * Number, name and status are read live from this phase executor; only the step list is
         * cached.
         */
        TiePhaseExecutor<T> phase;
        List<StepDataResult<T>> stepDataResults;

        PhaseDataResultDefault(TiePhaseExecutor<T> phase) {
            this.phase = phase;
        }

        @Override
        public List<StepDataResult<T>> getStepDataResults() {
            if (stepDataResults == null) {
                // Cached on first call, so steps executed in this phase afterwards do not appear.
                stepDataResults = phase.getExecutedExecutors().stream().map(StepDataResultDefault::new).collect(Collectors.toList());
            }
            return stepDataResults;
        }

        @Override
        public String getNumber() {
            return phase.getPhaseIdentity().getNumber();
        }

        @Override
        public String getName() {
            return phase.getExecutorName();
        }

        @Override
        public TieStatus getResultStatus() {
            return phase.getResultStatus();
        }

        @Override
        public String toString() {
            // Calling this fills the step-list cache as a side effect.
            return "PhaseDataResultDefault{" +
                    "phaseNumber=" + getNumber() +
                    ", getDataNodes=" + getStepDataResults() +
                    '}';
        }
    }

    private static class StepDataResultDefault<T extends ITieDataNode<T>> implements StepDataResult<T> {

        /**
         * Every getter reads the executor directly, so values reflect its state at the time of
         * each call.
         */
        TieStepExecutor<T> stepExecutor;

        public StepDataResultDefault(TieStepExecutor<T> stepExecutor) {
            this.stepExecutor = stepExecutor;
        }

        @Override
        public List<T> getDataNodes() {
            return stepExecutor.getResultDataNodes();
        }

        @Override
        public long getId() {
            return stepExecutor.getStepIdentity().getId();
        }

        @Override
        public String getNumber() {
            return stepExecutor.getStepIdentity().getNumber();
        }

        @Override
        public String getName() {
            return stepExecutor.getExecutorName();
        }

        @Override
        public TieStatus getResultStatus() {
            return stepExecutor.getResultStatus();
        }

        @Override
        public String toString() {
            return "StepDataResultDefault{" +
                    "id=" + getId() +
                    ",number=" + getNumber() +
                    ",dataNodes=" + getDataNodes() +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Also fills the phase and step caches, so printing the package mid-execution freezes
        // those lists.
        return "DataPackage{" +
                "version=" + getVersion() +
                ", attPersonId=" + getAttPersonId() +
                ", chainDate=" + getChainDate() +
                ", phaseDataResults=" + getPhaseDataResults() +
                ", tieSchemeNumber=" + getTieSchemeIdentity().getNumber() +
                '}';
    }
}
