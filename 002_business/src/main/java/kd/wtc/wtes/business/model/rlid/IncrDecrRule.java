/*
 * Represents one increment/decrement rule: a trigger condition string, a citation flag, and an
 * ordered list of Tuple wrappers, each holding a time-sequenced IncrDecrConf. Like the sibling
 * models, it is built by wrapping a new instance in a Builder that sets fields directly and
 * appends entries. build then releases the instance. IncrDecrPlan collects these rules through
 * TimeSeqAvailableBo wrappers.
 */
package kd.wtc.wtes.business.model.rlid;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;

/**
 * 加减班规则配置
 */
public class IncrDecrRule extends AbstractTimeSeqVersion implements TimeSeqVersion, Serializable {

    private static final long serialVersionUID = -3583525726010817856L;

    private TimeSeqInfoImpl timeSeqEntity;

    @Override
    public TimeSeqInfoImpl getTimeSeqInfo() {
        return timeSeqEntity;
    }


    /**
     * id and number go to AbstractTimeSeqVersion, and toString reads them from there; the entries
     * list starts empty so addTuple can append at once.
     */
    protected IncrDecrRule(long id, String number, TimeSeqInfoImpl timeSeqEntity) {
        super(id, number);
        this.timeSeqEntity = timeSeqEntity;
        this.entities = new LinkedList<>();
    }

    public static IncrDecrRule.Builder withTimeSeq(long id, String number, TimeSeqInfoImpl timeSeqInfo) {
        return new IncrDecrRule.Builder(new IncrDecrRule(id, number, timeSeqInfo));
    }

    public static Builder withUnTimeSeq(long id, String number) {
        return new IncrDecrRule.Builder(new IncrDecrRule(id, number, null));
    }

    public static class Builder {
        private IncrDecrRule incrDecrRule;

        protected Builder(IncrDecrRule incrDecrRule) {
            this.incrDecrRule = incrDecrRule;
        }

        /**
         * After build, the Builder holds null, so further chained calls throw
         * NullPointerException.
         */
        public IncrDecrRule build() {
            IncrDecrRule tmp = this.incrDecrRule;
            this.incrDecrRule = null;
            return tmp;
        }

        /**
         * 设置是否被加减班配置项拿去用
         *
         * @param isBeCited 是否被加减班配置项拿去用
         * @return Builder
         */
        public Builder isBeCited(boolean isBeCited)

        {
            this.incrDecrRule.isBeCited = isBeCited;
            return this;
        }

        /**
         * 添加条件/加减班规则配置项
         */
        public Builder addTuple(TimeSeqBo<IncrDecrConf> incrDecrConfBo) {
            // Each call wraps the config in a fresh Tuple and appends it, so order follows the
            // calls and the same config added twice yields two entries.
            this.incrDecrRule.entities.add(new Tuple(incrDecrConfBo));
            return this;
        }

        /**
         * 设置触发条件
         */
        public Builder setCondition(String condition){
            this.incrDecrRule.condition = condition;
            return this;
        }
    }

    /**
     * Thin serializable wrapper around one config; its field is set only by the protected
     * constructor, which the Builder calls.
     */
    public static class Tuple implements Serializable {
        TimeSeqBo<IncrDecrConf> incrDecrConfBo;

        protected Tuple(TimeSeqBo<IncrDecrConf> incrDecrConfBo) {
            this.incrDecrConfBo = incrDecrConfBo;
        }

        public TimeSeqBo<IncrDecrConf> getIncrDecrConfBo() {
            return incrDecrConfBo;
        }
    }

    /**
     * 是否被加减班规则拿去用
     */
    private boolean isBeCited;

    /**
     * 加减班配置项列表
     */
    private List<Tuple> entities;

    /**
     * 触发条件
     */
    private String condition;


    /**
     * 获取是否已被加减班配置项拿去用
     *
     * @return true/false
     */
    public boolean isBeCited() {
        return isBeCited;
    }

    /**
     * 获取加减班规则配置项列表
     *
     * @return 加减班规则配置项列表
     */
    public List<Tuple> getEntities() {
        // Returns the live list, so changes by callers alter this rule.
        return entities;
    }

    /**
     * 获取触发条件
     */
    public String getCondition(){
        return condition;
    }


    @Override
    public String toString() {
        // The condition field is not printed, and Tuple does not override toString, so each entry
        // shows as its class name and hash.
        return "IncrDecrRule{" + "id=" + id + ", number='" + number + '\'' + ", isBeCited=" + isBeCited + ", entities="
                + entities + '}';
    }
}
