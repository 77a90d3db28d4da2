/*
 * Versioned attendance plan holding its time-sequence info, the rule-setting way code and a list
 * of versioned attendance rules. It is built only through create() and the Builder, which fills
 * the private fields in place and gives up the object on build().
 */
package kd.wtc.wtes.business.model.attconfig;

import java.util.List;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

/**
 * 考勤方案
 */
public class AttPlan extends AbstractTimeSeqVersion {

    private TimeSeqInfo timeSeqEntity;

    private String setRuleWay;

    private List<TimeSeqBo<AttRule>> attRuleList;

    private AttPlan() {
    }

    public static Builder create() {
        return new Builder(new AttPlan());
    }

    public List<TimeSeqBo<AttRule>> getAttRuleList() {
        return attRuleList;
    }

    @Override
    public TimeSeqInfo getTimeSeqInfo() {
        return timeSeqEntity;
    }

    public String getSetRuleWay() {
        return setRuleWay;
    }

    public static class Builder {

        private AttPlan attPlan;

        public Builder(AttPlan attPlan) {
            this.attPlan = attPlan;
        }

        public Builder setTimeSeqEntity(TimeSeqInfo timeSeqEntity) {
            attPlan.timeSeqEntity = timeSeqEntity;
            return this;
        }

        public Builder setAttRuleList(List<TimeSeqBo<AttRule>> attRuleList) {
            attPlan.attRuleList = attRuleList;
            return this;
        }

        /**
         * Stores the value later returned by getSetRuleWay.
         */
        public Builder setSutRuleWay(String setRuleWay) {
            attPlan.setRuleWay = setRuleWay;
            return this;
        }

        /**
         * Clears the builder's reference after handing over the plan, so the builder cannot change
         * it further; reusing it throws a NullPointerException on setters and gives null from
         * build.
         */
        public AttPlan build() {
            AttPlan tmp = attPlan;
            attPlan = null;
            return tmp;
        }

    }
}
