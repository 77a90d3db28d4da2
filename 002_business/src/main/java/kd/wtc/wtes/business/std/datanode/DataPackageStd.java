/*
 * Holds one attendance person's data package for the DataPackage contract. The overridden getters
 * return the data nodes, per-phase results, version, chain date, result status and scheme
 * identity. Period and slice details are exposed only by this class. Every field is filled through
 * a plain setter and read back as stored, with no checks, defaults or derivation, so callers must
 * set up the package before handing it to code that reads it through the interface.
 */
package kd.wtc.wtes.business.std.datanode;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.core.scheme.TieSchemeIdentity;

public class DataPackageStd implements DataPackage<TieDataNodeStd> {
    /**
     * Both ids are primitive longs, so a package whose setters were never called reports 0 here
     * rather than null.
     */
    private long attPersonId;
    private long attPeriodId;
    private String perAttPeriodId;
    /**
     * The period bounds use java.util.Date while the slice bounds startDate and endDate use
     * LocalDate, so comparing the two needs an explicit conversion with a time zone.
     */
    private Date perAttBeginDate;
    private Date perAttEndDate;
    /**
     * Null until setDataNodes is called; the setter keeps the caller's list itself, so later
     * changes to that list show through getAllDataNodes.
     */
    private List<TieDataNodeStd> dataNodes;
    private List<PhaseDataResult<TieDataNodeStd>> phaseDataResults;
    // 数据包的版本号
    private String version;
    private LocalDate chainDate;
    /**
     * Null until setResultStatus is called, since nothing here derives it from the phase results
     * or data nodes.
     */
    private TieStatus resultStatus;
    private TieSchemeIdentity tieSchemeIdentity;
    // 本数据包（分片）开始日期(包括)
    private LocalDate startDate;
    // 本数据包（分片）结束日期(包括)
    private LocalDate endDate;

    @Override
    public List<TieDataNodeStd> getAllDataNodes() {
        return dataNodes;
    }

    @Override
    public List<PhaseDataResult<TieDataNodeStd>> getPhaseDataResults() {
        return phaseDataResults;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public long getAttPersonId() {
        return attPersonId;
    }

    @Override
    public LocalDate getChainDate() {
        return chainDate;
    }

    @Override
    public TieStatus getResultStatus() {
        return resultStatus;
    }

    @Override
    public TieSchemeIdentity getTieSchemeIdentity() {
        return tieSchemeIdentity;
    }

    public long getAttPeriodId() {
        return attPeriodId;
    }

    public void setAttPeriodId(long attPeriodId) {
        this.attPeriodId = attPeriodId;
    }

    public void setDataNodes(List<TieDataNodeStd> dataNodes) {
        this.dataNodes = dataNodes;
    }

    public void setPhaseDataResults(List<PhaseDataResult<TieDataNodeStd>> phaseDataResults) {
        this.phaseDataResults = phaseDataResults;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChainDate(LocalDate chainDate) {
        this.chainDate = chainDate;
    }

    public void setResultStatus(TieStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setAttPersonId(long attPersonId) {
        this.attPersonId = attPersonId;
    }

    public void setTieSchemeIdentity(TieSchemeIdentity tieSchemeIdentity) {
        this.tieSchemeIdentity = tieSchemeIdentity;
    }

    public String getPerAttPeriodId() {
        return perAttPeriodId;
    }

    public void setPerAttPeriodId(String perAttPeriodId) {
        this.perAttPeriodId = perAttPeriodId;
    }

    public Date getPerAttBeginDate() {
        return perAttBeginDate;
    }

    public void setPerAttBeginDate(Date perAttBeginDate) {
        this.perAttBeginDate = perAttBeginDate;
    }

    public Date getPerAttEndDate() {
        return perAttEndDate;
    }

    public void setPerAttEndDate(Date perAttEndDate) {
        this.perAttEndDate = perAttEndDate;
    }

    /**
     * A slice covering a single day has getStartDate equal to getEndDate; nothing here checks that
     * the start is not after the end.
     */
    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }
}
