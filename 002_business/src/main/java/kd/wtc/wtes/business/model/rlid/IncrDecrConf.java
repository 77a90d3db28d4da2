/*
 * Holds one configuration item for adding or subtracting shift time: trigger mode, trigger
 * project, trigger duration, clock-period flag, amount, relation, limit entries and a relate
 * expression, optionally tied to time-sequence info. Instances come only from withTimeSeq or
 * withUnTimeSeq, each of which wraps a new object in a Builder. The Builder's chained methods
 * write straight into that object's fields, and build hands it over. The class itself has getters
 * but no setters, so the Builder is the only shown way to fill the fields. LimitEntry is a
 * separate mutable bean for one limit condition.
 */
package kd.wtc.wtes.business.model.rlid;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import kd.wtc.wtbs.business.Entity;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;

/**
 * 加减班配置项
 */
public class IncrDecrConf extends Entity implements TimeSeqVersion, Serializable {

    private static final long serialVersionUID = -8426755681332942292L;

    /**
     * Null when the item was made through withUnTimeSeq; getTimeSeqInfo returns it unchanged
     * either way.
     */
    private TimeSeqInfoImpl timeSeqEntity;

    @Override
    public TimeSeqInfoImpl getTimeSeqInfo() {
        return timeSeqEntity;
    }

    /**
     * Protected, so code outside the package and subclasses must go through the two factories; id
     * and number are passed on to Entity.
     */
    protected IncrDecrConf(long id, String number, TimeSeqInfoImpl timeSeqEntity) {
        super(id, number);
        this.timeSeqEntity = timeSeqEntity;
    }

    public static Builder withTimeSeq(long id, String number, TimeSeqInfoImpl timeSeqInfo) {
        return new Builder(new IncrDecrConf(id, number, timeSeqInfo));
    }

    /**
     * Same as withTimeSeq but with no time-sequence info, so getTimeSeqInfo later returns null.
     */
    public static Builder withUnTimeSeq(long id, String number) {
        return new Builder(new IncrDecrConf(id, number, null));
    }

    /**
     * Single-use builder that mutates the one instance it was given rather than collecting values
     * and creating the object at the end.
     */
    public static class Builder {
        private IncrDecrConf incrDecrConf;

        protected Builder(IncrDecrConf incrDecrConf) {
            this.incrDecrConf = incrDecrConf;
        }

        /**
         * Clearing the reference means a second build returns null, and any setter called after
         * build throws NullPointerException, so the returned object cannot be changed through this
         * Builder.
         */
        public IncrDecrConf build() {
            IncrDecrConf tmp = this.incrDecrConf;
            this.incrDecrConf = null;
            return tmp;
        }

        /**
         * 设置 触发模式
         *
         * @param triggerMode 触发模式
         * @return Builder
         */
        public Builder triggerMode(String triggerMode) {
            this.incrDecrConf.triggerMode = triggerMode;
            return this;
        }

        /**
         * 设置触发项目 ID
         *
         * @param triggerProjectId 触发项目 ID
         * @return Builder
         */
        public Builder triggerProjectId(long triggerProjectId) {
            // Stored in a primitive long, so a value never set reads back as 0.
            this.incrDecrConf.triggerProjectId = triggerProjectId;
            return this;
        }

        /**
         * 设置触发时长
         */
        public Builder triggerTime(Long triggerTime) {
            // Boxed Long, so a value never set stays null, which callers can tell apart from 0.
            this.incrDecrConf.triggerTime = triggerTime;
            return this;
        }

        /**
         * 设置按时钟时间计算工作时长
         */
        public Builder clockPeriod(Boolean clockPeriod){
            this.incrDecrConf.clockPeriod = clockPeriod;
            return this;
        }



        /**
         * 设置加减班数值
         *
         * @param amount 加减班数值
         * @return Builder
         */
        public Builder amount(BigDecimal amount) {
            this.incrDecrConf.amount = amount;
            return this;
        }

        /**
         * 加减班：加减班关系
         */
        public Builder incdecrelation(String incdecrelation) {
            this.incrDecrConf.incdecrelation = incdecrelation;
            return this;
        }

        /**
         * 触发加减班条件：上限条目
         */
        public Builder limitEntry(List<LimitEntry> limitEntry) {
            // Stores the caller's list reference as is, so later changes the caller makes to that
            // list show up in this item.
            this.incrDecrConf.limitEntry = limitEntry;
            return this;
        }

        /**
         * 与加减班规则的关联：关联公式
         */
        public Builder relateExpress(String relateExpress) {
            this.incrDecrConf.relateExpress = relateExpress;
            return this;
        }
    }

    /**
     * Plain mutable bean for one limit condition: attendance items, a logic operator, a limit
     * value and a parser, keyed by limitIndex; unlike the outer class it has public setters.
     */
    public static class LimitEntry implements Serializable {
        /**
         * 触发项目1~8
         */
        private String limitIndex;

        /**
         * 选择考勤项目
         */
        private List<Long> attItems;

        /**
         * 逻辑符
         */
        private String floorLogic;

        /**
         * 上限值
         */
        private BigDecimal floorValue;

        /**
         * 时间解析方案
         */
        private String parser;

        public List<Long> getAttItems() {
            return attItems;
        }

        public void setAttItems(List<Long> attItems) {
            this.attItems = attItems;
        }

        public String getFloorLogic() {
            return floorLogic;
        }

        public void setFloorLogic(String floorLogic) {
            this.floorLogic = floorLogic;
        }

        public BigDecimal getFloorValue() {
            return floorValue;
        }

        public void setFloorValue(BigDecimal floorValue) {
            this.floorValue = floorValue;
        }

        public String getParser() {
            return parser;
        }

        public void setParser(String parser) {
            this.parser = parser;
        }

        public String getLimitIndex() { return limitIndex; }

        public void setLimitIndex(String limitIndex ) { this.limitIndex = limitIndex; }
    }

    /**
     * 触发模式
     */
    private String triggerMode;

    /**
     * 触发项目 ID
     */
    private long triggerProjectId;

    /**
     * 触发时长
     */
    private Long triggerTime;


    /**
     * 按时钟时间计算工作时长
     */
    private Boolean clockPeriod;

    /**
     * 加减班关系
     */
    private String incdecrelation;

    /**
     * 加减班数值
     */
    private BigDecimal amount;

    /**
     * 触发加减班条件：上限条目
     */
    private List<LimitEntry> limitEntry;


    /**
     * 与加减班规则的关联：关联公式
     */
    private String relateExpress;

    /**
     * 获取触发模式
     *
     * @return 触发模式
     */
    public String getTriggerMode() {
        return triggerMode;
    }

    /**
     * 获取触发项目 ID
     *
     * @return 触发项目 ID
     */
    public long getTriggerProjectId() {
        return triggerProjectId;
    }

    /**
     * 获取触发时长
     *
     * @return 触发时长
     */
    public Long getTriggerTime() {
        return triggerTime;
    }

    /**
     * 获取加减班数值
     *
     * @return 加减班数值
     */
    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * 获取加减班关系
     *
     * @return 加减班关系
     */
    public String getIncdecrelation() {
        return incdecrelation;
    }

     public Boolean getClockPeriod(){
         return clockPeriod;
     }

     /**
      * Returns the stored list itself, or null if the Builder never set one.
      */
     public List<LimitEntry> getLimitEntry(){
         return limitEntry;
     }

    public String getRelateExpress(){
        return relateExpress;
    }

    /**
     * Prints the trigger fields, amount, and the id and number inherited from Entity; clockPeriod,
     * incdecrelation, limitEntry and relateExpress are not printed.
     */
    @Override
    public String toString() {
        StringBuilder ruleConfigBuilder = new StringBuilder();


        return "IncrDecrConf{" + ", triggerMode='" + triggerMode + '\''
                + ", triggerProjectId=" + triggerProjectId + ", triggerTime='" + triggerTime + '\''
                + ", amount=" + amount + ", ruleConfig=" + ruleConfigBuilder + ", id=" + id +
                ", number='" + number + '\'' + '}';
    }
}
