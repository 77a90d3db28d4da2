/*
 * Versioned attendance rule carrying its time-sequence info, a condition held as a JSON string and
 * a list of versioned custom-duration settings. Values are set through the Builder from create(),
 * and getters return the stored references unchanged, so callers share the same list.
 */
package kd.wtc.wtes.business.model.attconfig;

import java.util.List;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

/**
 * 考勤规则
 */
public class AttRule extends AbstractTimeSeqVersion {

    private TimeSeqInfo timeSeqEntity;

    /**
     * Kept as unparsed text; this class never reads its content.
     */
    private String conditionJson;

    private List<TimeSeqBo<AttCustomDuration>> attCustomDurations;

    private AttRule() {
    }

    public static AttRule.Builder create() {
        return new AttRule.Builder(new AttRule());
    }

    @Override
    public TimeSeqInfo getTimeSeqInfo() {
        return timeSeqEntity;
    }

    public String getConditionJson() {
        return conditionJson;
    }

    public List<TimeSeqBo<AttCustomDuration>> getAttCustomDurations() {
        return attCustomDurations;
    }

    public static class Builder {

        private AttRule attRule;

        public Builder(AttRule attRule) {
            this.attRule = attRule;
        }

        public Builder setTimeSeqEntity(TimeSeqInfo timeSeqEntity) {
            attRule.timeSeqEntity = timeSeqEntity;
            return this;
        }

        /**
         * Returns the rule and clears the builder's reference; setter calls after this throw a
         * NullPointerException, and another build returns null.
         */
        public AttRule build() {
            AttRule temp = attRule;
            attRule = null;
            return temp;
        }

        public Builder setConditionJson(String conditionJson) {
            attRule.conditionJson = conditionJson;
            return this;
        }

        public Builder setAttCustomDurations(List<TimeSeqBo<AttCustomDuration>> attCustomDurations) {
            attRule.attCustomDurations = attCustomDurations;
            return this;
        }
    }
}
