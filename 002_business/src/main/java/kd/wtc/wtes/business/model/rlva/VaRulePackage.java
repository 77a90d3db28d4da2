/*
 * Holds one time-sequenced version of a rule package: a VaTypeConfig, a condition string and four
 * long values, with the id and number kept by AbstractTimeSeqVersion. Instances are built by
 * calling the constructor and then chaining the setters, each of which returns this.
 * getTimeSeqInfo returns null until setTimeSeqEntity has been called.
 */
package kd.wtc.wtes.business.model.rlva;

import java.io.Serializable;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;

public class VaRulePackage extends AbstractTimeSeqVersion implements TimeSeqVersion, Serializable {


    private static final long serialVersionUID = -5251831810079155930L;

    private VaTypeConfig vaTypeConfig;

    private TimeSeqInfoImpl timeSeqEntity;

    private String condition;

    /**
     * The four long fields default to 0 when their setters are never called, so a stored 0 cannot
     * be told apart from a value that was never set.
     */
    private long vaItem;

    private long resultItem;

    private long roundRule;

    private long roundRuleItem;


    /**
     * Only the id and number go to the superclass; every other field starts at null or 0 until its
     * setter runs.
     */
    public VaRulePackage(long vaRulePackageId, String vaRulePackageNumber) {
        super(vaRulePackageId, vaRulePackageNumber);
    }

    @Override
    public TimeSeqInfoImpl getTimeSeqInfo() {
        return this.timeSeqEntity;
    }

    public VaRulePackage setTimeSeqEntity(TimeSeqInfoImpl timeSeqEntity) {
        this.timeSeqEntity = timeSeqEntity;
        return this;
    }

    public VaTypeConfig getVaTypeConfig() {
        return vaTypeConfig;
    }

    public VaRulePackage setVaTypeConfig(VaTypeConfig vaTypeConfig) {
        this.vaTypeConfig = vaTypeConfig;
        return this;
    }

    public String getCondition() {
        return condition;
    }

    public VaRulePackage setCondition(String condition) {
        this.condition = condition;
        return this;
    }

    public long getVaItem() {
        return vaItem;
    }

    public VaRulePackage setVaItem(long vaItem) {
        this.vaItem = vaItem;
        return this;
    }

    public long getResultItem() {
        return resultItem;
    }

    public VaRulePackage setResultItem(long resultItem) {
        this.resultItem = resultItem;
        return this;
    }

    public long getRoundRule() {
        return roundRule;
    }

    public VaRulePackage setRoundRule(long roundRule) {
        this.roundRule = roundRule;
        return this;
    }

    public long getRoundRuleItem() {
        return roundRuleItem;
    }

    public VaRulePackage setRoundRuleItem(long roundRuleItem) {
        this.roundRuleItem = roundRuleItem;
        return this;
    }

}
