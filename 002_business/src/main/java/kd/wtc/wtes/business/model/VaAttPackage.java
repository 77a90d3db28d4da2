/*
 * Pairs a versioned time-sequence record with a read-only list of versioned rule packages and, for
 * a given date, picks each rule's version in effect.
 */
package kd.wtc.wtes.business.model;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.wtc.wtbs.business.Entity;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;
import kd.wtc.wtes.business.model.rlva.VaRulePackage;

public class VaAttPackage extends Entity implements TimeSeqVersion {

    private static final long serialVersionUID = -6345913364258319916L;
    private final TimeSeqInfoImpl timeSeqEntity;
    private final List<TimeSeqBo<VaRulePackage>> ruleList;


    public VaAttPackage(TimeSeqInfoImpl timeSeqEntity, List<TimeSeqBo<VaRulePackage>> ruleList) {
        this.timeSeqEntity = timeSeqEntity;
        // The list is wrapped, not copied, so later changes to the caller's list show through; a
        // null list throws NullPointerException.
        this.ruleList = Collections.unmodifiableList(ruleList);
        // The entity id comes from the version id of the time-sequence record.
        this.id = timeSeqEntity.getVid();
    }

    /**
     * Keeps list order and size, one entry per rule, collecting whatever getVersionByDate returns
     * as is.
     */
    public List<VaRulePackage> getRuleListByDate(LocalDate chainDate) {
        return ruleList.stream().map(rule -> rule.getVersionByDate(chainDate)).collect(Collectors.toList());
    }

    @Override
    public TimeSeqInfoImpl getTimeSeqInfo() {
        return timeSeqEntity;
    }

    public TimeSeqInfoImpl getTimeSeqEntity() {
        return timeSeqEntity;
    }

    public List<TimeSeqBo<VaRulePackage>> getRuleList() {
        return ruleList;
    }
}
