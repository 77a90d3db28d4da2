/*
 * Builds the data package that a chain run hands on, filling it from state inherited from
 * TieChainExecutorDefault. It takes the attendance person and the start and end dates from the
 * current subject entry. It also copies the chain date, request version, result status, result
 * nodes, phase results and scheme identity. It then looks up the person's attendance period for
 * the chain date and copies that period's ids and bounds into the package when one is found.
 */
package kd.wtc.wtes.business.std.chain;

import java.util.Optional;

import kd.wtc.wtbs.common.model.period.PerAttPeriod;
import kd.wtc.wtes.business.core.chain.TieChainExecutorDefault;
import kd.wtc.wtes.business.model.AttPeriodTable;
import kd.wtc.wtes.business.std.datanode.DataPackageStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;

/**
 * description: 意义[标准实现算法链执行器].<br></br>
 *
 * @see TieDataNodeStd
 */
public class TieChainExecutorStd extends TieChainExecutorDefault<TieDataNodeStd> {
    @Override
    public DataPackageStd makeDataPackage() {
        DataPackageStd dataPackageStd = new DataPackageStd();
        dataPackageStd.setAttPersonId(getAttSubjectEntry().getAttPersonId());
        dataPackageStd.setChainDate(getChainDate());
        dataPackageStd.setVersion(getTieRequest().getVersion());
        dataPackageStd.setResultStatus(getResultStatus());
        // The node list and phase results are set as returned by the executor, with no copy made
        // in this method.
        dataPackageStd.setDataNodes(getResultDataNodes());
        dataPackageStd.setPhaseDataResults(getPhaseDataResults());
        dataPackageStd.setTieSchemeIdentity(getSchemeIdentity());
        dataPackageStd.setStartDate(getAttSubjectEntry().getStartDate());
        dataPackageStd.setEndDate(getAttSubjectEntry().getEndDate());
        // Runs last, after the person and chain date it keys on have already been resolved.
        setAttPeriodIntoDataPackage(dataPackageStd);
        return dataPackageStd;
    }

    private void setAttPeriodIntoDataPackage(DataPackageStd dataPackageStd) {
        // Zero is written first, so the package keeps 0 as its period id when the init params hold
        // no period table or the table has nothing for this person and date. The per-period fields
        // are then left untouched.
        dataPackageStd.setAttPeriodId(0L);
        // Looks up the table under the "ATT_PERIOD" init parameter. The cast throws
        // ClassCastException if a different type is stored under that key.
        AttPeriodTable attPeriodTable = (AttPeriodTable) getInitParams().get("ATT_PERIOD");
        if (attPeriodTable != null) {
            // The lookup is keyed by person and chain date, so different chain dates of one person
            // can resolve to different periods.
            Optional<PerAttPeriod> perAttPeriod = attPeriodTable
                    .getPerAttPeriodByAttPersonIdAndDate(getAttSubjectEntry().getAttPersonId(), getChainDate());
            if (perAttPeriod.isPresent()) {
                // Two ids are copied: attPeriodId comes from the period's getAttPeriodId, while
                // perAttPeriodId is the period record's own getId.
                dataPackageStd.setAttPeriodId(perAttPeriod.get().getAttPeriodId());
                dataPackageStd.setPerAttBeginDate(perAttPeriod.get().getPerAttBeginDate());
                dataPackageStd.setPerAttEndDate(perAttPeriod.get().getPerAttEndDate());
                dataPackageStd.setPerAttPeriodId(perAttPeriod.get().getId());
            }
        }
    }
}
