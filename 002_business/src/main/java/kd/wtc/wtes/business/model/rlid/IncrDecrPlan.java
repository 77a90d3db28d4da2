/*
 * Groups increment/decrement rules, each wrapped in a TimeSeqAvailableBo, into one plan that may
 * carry time-sequence info. A factory wraps a new plan in a Builder. addIncrDecrRuleBo then
 * appends rules in call order, and build hands over the plan and drops the Builder's reference to
 * it.
 */
package kd.wtc.wtes.business.model.rlid;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import kd.wtc.wtbs.business.Entity;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;

/**
 * 加减班规则方案配置
 */

public class IncrDecrPlan extends Entity implements TimeSeqVersion, Serializable {

    private static final long serialVersionUID = 8594578012230101615L;
    private TimeSeqInfoImpl timeSeqEntity;

    @Override
    public TimeSeqInfoImpl getTimeSeqInfo() {
        return timeSeqEntity;
    }

    protected IncrDecrPlan(long id, String number, TimeSeqInfoImpl timeSeqEntity) {
        super(id, number);
        this.timeSeqEntity = timeSeqEntity;
        // The list is created here, so addIncrDecrRuleBo can append without a null check;
        // LinkedList keeps insertion order.
        this.entities = new LinkedList<>();
    }


    public static IncrDecrPlan.Builder withTimeSeq(long id, String number, TimeSeqInfoImpl timeSeqInfo) {
        return new IncrDecrPlan.Builder(new IncrDecrPlan(id, number, timeSeqInfo));
    }

    public static Builder withUnTimeSeq(long id, String number) {
        return new IncrDecrPlan.Builder(new IncrDecrPlan(id, number, null));
    }

    public static class Builder {
        private IncrDecrPlan incrDecrPlan;

        public Builder(IncrDecrPlan incrDecrPlan) {
            this.incrDecrPlan = incrDecrPlan;
        }

        /**
         * After this, addIncrDecrRuleBo throws NullPointerException and a second build returns
         * null.
         */
        public IncrDecrPlan build() {
            IncrDecrPlan tmp = this.incrDecrPlan;
            this.incrDecrPlan = null;
            return tmp;
        }

        /**
         * 添加加减班规则
         *
         * @param incrDecrRuleBo 加减班规则版本列表
         * @return Builder
         */
        public Builder addIncrDecrRuleBo(TimeSeqAvailableBo<IncrDecrRule> incrDecrRuleBo) {
            // Duplicates are not checked; adding the same wrapper twice stores it twice.
            this.incrDecrPlan.entities.add(incrDecrRuleBo);
            return this;
        }

    }

    private List<TimeSeqAvailableBo<IncrDecrRule>> entities;

    /**
     * Returns the live list, so callers that modify it change the plan.
     */
    public List<TimeSeqAvailableBo<IncrDecrRule>> getEntities() {
        return entities;
    }

}
