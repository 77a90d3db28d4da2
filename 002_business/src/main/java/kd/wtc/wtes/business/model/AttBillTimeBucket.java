/*
 * Describes one time slice of an attendance bill for one person: which bill and bill type it comes
 * from, the roster date it belongs to, its start and end times, and extra data such as
 * compensation type, scheduling status and duration. Instances are created through with(), which
 * wraps a fresh object in a Builder. Each setter writes straight into that object, and build()
 * hands it over. Fields that are never set keep Java defaults: 0 for the long and int fields, null
 * for the rest.
 */
package kd.wtc.wtes.business.model;

import java.time.LocalDate;
import java.time.LocalDateTime;

import kd.wtc.wtes.common.enums.BillNonPlanEnum;
import kd.wtc.wtes.common.enums.BillTimeBucketType;

public class AttBillTimeBucket {

    /** 考勤档案ID **/
    protected long attPersonId;

    /** 校验类型 **/
    protected BillTimeBucketType type;

    /** 开始时间 **/
    protected LocalDateTime startTime;

    /** 结束时间 **/
    protected LocalDateTime endTime;

    /** 归属班次日期 **/
    protected LocalDate rosterDate;

    /** 单据类型，index方便冲突校验 **/
    protected long billType;

    /** 单据类型所属大类 **/
    protected String billTypeBig;

    /** 单据ID **/
    protected long billId;

    /**
     * 单据ID : 起始ID
     * <li>每条时间区间追加子ID</li>
     * */
    protected long id;

    /** 单据编号 **/
    protected String number;

    /**
     * 补偿处理类型
     *  <li>出差才存在 0:出差戍假 1：出差累加 2：出差补休</li>
     * */
    protected int compenType;

    /***
     *
     * 在单据清单时间段是否有排班(有排班)   */
    protected BillNonPlanEnum billNonPlan;
    /**
     * Boxed so it stays null unless the builder's duration method is called; callers of
     * getDuration must allow for null.
     */
    protected Long duration;

    /**
     * Protected so outside code goes through with(), while subclasses can still construct
     * instances.
     */
    protected AttBillTimeBucket() {
    }

    public static Builder with(){
        return new Builder(new AttBillTimeBucket());
    }

    /**
     * 时间是否为空，目前是无排班段会使用其他方式校验
     * */
    public boolean isNonTime(){
        // True when either end of the interval is missing, so a bucket with only a start or only
        // an end counts as having no time.
        return null==startTime||null==endTime;
    }

    /**
     * Its field and constructor are protected, so a subclass can pass in its own AttBillTimeBucket
     * subtype. Each builder yields exactly one object.
     */
    public static class Builder {
        protected AttBillTimeBucket attBillTimeBucket;

        protected Builder(AttBillTimeBucket attBillTimeBucket) {
            this.attBillTimeBucket = attBillTimeBucket;
        }

        /**
         * Unlike billId, this identifies the single time interval, so it differs between the
         * intervals of one bill.
         */
        public Builder id(long id) {
            attBillTimeBucket.id = id;
            return this;
        }

        public Builder billId(long billId) {
            attBillTimeBucket.billId = billId;
            return this;
        }

        public Builder number(String number) {
            attBillTimeBucket.number = number;
            return this;
        }

        public Builder billType(long billType) {
            attBillTimeBucket.billType = billType;
            return this;
        }

        public Builder billTypeBig(String billTypeBig) {
            attBillTimeBucket.billTypeBig = billTypeBig;
            return this;
        }

        public Builder rosterDate(LocalDate rosterDate) {
            attBillTimeBucket.rosterDate = rosterDate;
            return this;
        }

        public Builder startTime(LocalDateTime startTime) {
            attBillTimeBucket.startTime = startTime;
            return this;
        }

        public Builder endTime(LocalDateTime endTime) {
            attBillTimeBucket.endTime = endTime;
            return this;
        }

        public Builder type(BillTimeBucketType type) {
            attBillTimeBucket.type = type;
            return this;
        }

        public Builder attPersonId(long attPersonId) {
            attBillTimeBucket.attPersonId = attPersonId;
            return this;
        }

        /**
         * 0 is also the value when this is never called, which matches the first documented
         * meaning.
         */
        public Builder compenType(int compenType) {
            attBillTimeBucket.compenType = compenType;
            return this;
        }

        public Builder billNonPlanEnum(BillNonPlanEnum billNonPlanEnum) {
            attBillTimeBucket.billNonPlan = billNonPlanEnum;
            return this;
        }

        /**
         * Takes a primitive, so once this is called, duration can no longer be null.
         */
        public Builder duration(long duration) {
            attBillTimeBucket.duration = duration;
            return this;
        }

        public AttBillTimeBucket build() {
            // The builder drops its reference so that later setter calls cannot change the
            // returned object. After this, any setter throws NullPointerException and a second
            // build returns null.
            final AttBillTimeBucket tmp = attBillTimeBucket;
            attBillTimeBucket = null;
            return tmp;
        }
    }

    public long getId() {
        return id;
    }

    public long getBillId() {
        return billId;
    }

    public String getNumber() {
        return number;
    }

    public String getBillTypeBig() {
        return billTypeBig;
    }

    public long getBillType() {
        return billType;
    }

    public LocalDate getRosterDate() {
        return rosterDate;
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public BillTimeBucketType getType() {
        return type;
    }

    public long getAttPersonId() {
        return attPersonId;
    }

    public int getCompenType() {
        return compenType;
    }

    public BillNonPlanEnum getBillNonPlan() {
        return billNonPlan;
    }

    public Long getDuration() {
        return duration;
    }
}
