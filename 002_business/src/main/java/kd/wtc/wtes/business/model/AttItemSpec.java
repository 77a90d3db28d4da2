/*
 * Immutable, time-sequenced version of an attendance item's specification, created only through a
 * self-typed builder. Callers obtain a builder from one of three static factories: one takes
 * time-sequence info, one takes an id and a number, and one copies an existing spec. They set
 * values with the fluent setters, and the builder's building() passes itself to the protected
 * constructor, which copies each field across. Because withCopy seeds a builder from every getter
 * of the source, a changed version can be derived without touching the original. The comboItemBids
 * list moves by reference between builder and spec, so both share whatever list the caller passed.
 */
package kd.wtc.wtes.business.model;

import java.util.List;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;
import kd.wtc.wtes.business.model.attitem.DataType;
import kd.wtc.wtes.common.lang.NotNull;

public class AttItemSpec extends AbstractTimeSeqVersion {

    /**
     * 数据类型
     */
    private final DataType dataType;
    /**
     * 时长类型
     */
    private final String itemType;
    /**
     * 单位
     */
    private final String unit;
    /**
     * 精度
     */
    private final int dataAccuracy;
    /**
     * 尾差处理
     */
    private final String precisionTail;
    /**
     * 折算类型
     */
    private final String transferType;
    /**
     * 上期考勤项目
     */
    private final long lastTermItemBid;
    /**
     * 去年同期考勤项目
     */
    private final long lastYearItemBid;

    /**
     * Set independently of comboItemBids by the builder; nothing in this class ties the flag to
     * the list being present or non-empty.
     */
    private final boolean combo;

    /**
     * Holds the same List instance that was given to the builder, so later changes to that list
     * are visible through getComboItemBids.
     */
    private final List<Long> comboItemBids;

    private final boolean salaryItem;
    private String name;
    private final boolean originalItem;
    private final boolean persistence;

    /**
     * Protected so that instances come from a builder's building(). Each scalar is copied, so the
     * builder can be changed or reused afterwards without affecting this spec; only the
     * comboItemBids list stays shared.
     */
    protected AttItemSpec(Builder<?, ?> builder) {
        super(builder);
        this.dataType = builder.dataType;
        this.itemType = builder.itemType;
        this.unit = builder.unit;
        this.dataAccuracy = builder.dataAccuracy;
        this.precisionTail = builder.precisionTail;
        this.transferType = builder.transferType;
        this.lastTermItemBid = builder.lastTermItemBid;
        this.lastYearItemBid = builder.lastYearItemBid;
        this.combo = builder.combo;
        this.comboItemBids = builder.comboItemBids;
        this.salaryItem = builder.salaryItem;
        this.originalItem = builder.originalItem;
        this.persistence = builder.persistence;
        this.name = builder.name;
    }

    /**
     * E is the spec type produced and B is the concrete builder type. Each setter returns self()
     * typed as B, so a chain keeps any setters a subclass adds.
     */
    public abstract static class Builder<E extends AttItemSpec, B extends Builder<E, B>> extends AbstractTimeSeqVersion.Builder<E, B> {

        private DataType dataType;
        private String itemType;
        private String unit;
        private int dataAccuracy;
        private String precisionTail;
        private String transferType;
        private long lastTermItemBid;
        private long lastYearItemBid;
        private boolean combo;
        private List<Long> comboItemBids;
        private boolean salaryItem;
        private boolean originalItem;
        private boolean persistence;
        private String name;

        /**
         * Starts a builder for a versioned record; every spec field keeps its Java default (null,
         * 0 or false) until a setter assigns it.
         */
        protected Builder(TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }

        /**
         * Starts a builder for a record identified only by id and number; spec fields again start
         * at Java defaults.
         */
        protected Builder(long id, String number) {
            super(id, number);
        }

        /**
         * Seeds every spec field, name included, from an existing spec so that withCopy can alter
         * a few values and build a new version.
         */
        protected Builder(E source) {
            super(source);
            this.dataType = source.getDataType();
            this.itemType = source.getItemType();
            this.unit = source.getUnit();
            this.dataAccuracy = source.getDataAccuracy();
            this.precisionTail = source.getPrecisionTail();
            this.transferType = source.getTransferType();
            this.lastTermItemBid = source.getLastTermItemBid();
            this.lastYearItemBid = source.getLastYearItemBid();
            this.combo = source.isCombo();
            this.comboItemBids = source.getComboItemBids();
            this.salaryItem = source.isSalaryItem();
            this.originalItem = source.isOriginalItem();
            this.persistence = source.isPersistence();
            this.name = source.getName();
        }

        /**
         * Each fluent setter stores its argument unchanged and returns self(); none validates, so
         * null or out-of-range values reach the built spec as given.
         */
        public B dataType(DataType dataType) {
            this.dataType = dataType;
            return self();
        }

        public B itemType(String itemType) {
            this.itemType = itemType;
            return self();
        }

        public B unit(String unit) {
            this.unit = unit;
            return self();
        }

        /**
         * An int that stays 0 when never set, so an unset accuracy cannot be told apart from an
         * explicit 0.
         */
        public B dataAccuracy(int dataAccuracy) {
            this.dataAccuracy = dataAccuracy;
            return self();
        }

        public B precisionTail(String precisionTail) {
            this.precisionTail = precisionTail;
            return self();
        }

        public B transferType(String transferType) {
            this.transferType = transferType;
            return self();
        }

        /**
         * A long bid that stays 0 when never set; the same holds for lastYearItemBid.
         */
        public B lastTermItemBid(long lastTermItemBid) {
            this.lastTermItemBid = lastTermItemBid;
            return self();
        }

        public B lastYearItemBid(long lastYearItemBid) {
            this.lastYearItemBid = lastYearItemBid;
            return self();
        }


        public B combo(boolean combo) {
            this.combo = combo;
            return self();
        }

        public B comboItemBids(List<Long> comboItemBids) {
            this.comboItemBids = comboItemBids;
            return self();
        }

        public B salaryItem(boolean salaryItem) {
            this.salaryItem = salaryItem;
            return self();
        }

        public B originalItem(boolean originalItem) {
            this.originalItem = originalItem;
            return self();
        }

        public B persistence(boolean persistence) {
            this.persistence = persistence;
            return self();
        }

        public B name(String name) {
            this.name = name;
            return self();
        }

        /**
         * These getters read the builder's pending values before any spec exists; the builder
         * offers no getter for name.
         */
        public DataType getDataType() {
            return dataType;
        }

        public String getItemType() {
            return itemType;
        }

        public String getUnit() {
            return unit;
        }

        public int getDataAccuracy() {
            return dataAccuracy;
        }

        public String getPrecisionTail() {
            return precisionTail;
        }

        public String getTransferType() {
            return transferType;
        }

        public long getLastTermItemBid() {
            return lastTermItemBid;
        }

        public long getLastYearItemBid() {
            return lastYearItemBid;
        }

        public boolean isCombo() {
            return combo;
        }

        public List<Long> getComboItemBids() {
            return comboItemBids;
        }

        public boolean isSalaryItem() {
            return salaryItem;
        }

        public boolean isOriginalItem() {
            return originalItem;
        }

        public boolean isPersistence() {
            return persistence;
        }

        /**
         * Adds no checks of its own; validation is whatever the parent builder's check performs.
         */
        @Override
        protected void check() {
            super.check();
        }

    }

    /**
     * Concrete builder behind all three factories. It closes the generic recursion with B =
     * BuilderImpl, returns this from self(), and constructs a plain AttItemSpec in building().
     */
    private static final class BuilderImpl extends Builder<AttItemSpec, BuilderImpl> {

        BuilderImpl(AttItemSpec attItemSpec) {
            super(attItemSpec);
        }

        BuilderImpl(TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }

        BuilderImpl(long id, String number) {
            super(id, number);
        }

        @Override
        protected BuilderImpl self() {
            return this;
        }

        @Override
        public AttItemSpec building() {
            return new AttItemSpec(this);
        }
    }


    /**
     * Returned as Builder<?, ?> so callers can chain setters without naming BuilderImpl; the built
     * object is still an AttItemSpec.
     */
    public static Builder<?, ?> withTimeSeq(TimeSeqInfo timeSeqInfo) {
        return new BuilderImpl(timeSeqInfo);
    }

    public static Builder<?, ?> withNonTimeSeq(long id, String number) {
        return new BuilderImpl(id, number);
    }

    /**
     * The copy starts with every value of the given spec, including the shared comboItemBids list.
     */
    public static Builder<?, ?> withCopy(AttItemSpec attItemSpec) {
        return new BuilderImpl(attItemSpec);
    }

    @NotNull
    public DataType getDataType() {
        return dataType;
    }

    public String getItemType() {
        return itemType;
    }

    @NotNull
    public String getUnit() {
        return unit;
    }

    public int getDataAccuracy() {
        return dataAccuracy;
    }

    public String getPrecisionTail() {
        return precisionTail;
    }

    public String getTransferType() {
        return transferType;
    }

    public long getLastTermItemBid() {
        return lastTermItemBid;
    }

    public long getLastYearItemBid() {
        return lastYearItemBid;
    }

    public boolean isCombo() {
        return combo;
    }

    /**
     * Returns the stored list itself, which is null if the builder never received one.
     */
    public List<Long> getComboItemBids() {
        return comboItemBids;
    }

    public boolean isSalaryItem() {
        return salaryItem;
    }

    public boolean isOriginalItem() {
        return originalItem;
    }

    public boolean isPersistence() {
        return persistence;
    }

    public String getName() {
        return name;
    }

}
