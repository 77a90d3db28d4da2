/*
 * One dated version of the attendance item label matching table, built only through Builder.
 * withTimeSeq starts from time-sequence info, and withNonTimeSeq starts from id 0 and a null
 * number. The Builder is self-typed, so subclass builders keep their own type through the fluent
 * country and entry setters, and BuilderImpl supplies self and building for this class. The
 * constructor copies the builder's values and replaces a null entry list with an empty one, so
 * readers can loop over the entries without a null check.
 */
package kd.wtc.wtes.business.model.rlra;

import java.util.Collections;
import java.util.List;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

/**
 * 考勤项目标签匹配表（一个版本）：适用国家/地区及其匹配行。
 */
public class AttItemLabelConfigEntity extends AbstractTimeSeqVersion {

    /**
     * The fixed serialVersionUID keeps stored versions readable while the fields stay the same.
     */
    private static final long serialVersionUID = -5405035046905612278L;

    /**
     * 国家/地区编码
     */
    private final String country;

    /**
     * Never null after construction. When the builder had no list, this is an immutable empty
     * list.
     */
    private final List<AttItemLabelEntryPackage> attItemLabelRelationEntryPackageList;

    /**
     * The constructor is protected and takes any builder, so a subclass entity passes its own
     * builder through the same field copy.
     */
    protected AttItemLabelConfigEntity(Builder<?, ?> builder) {
        super(builder);
        this.country = builder.country;
        this.attItemLabelRelationEntryPackageList = builder.attItemLabelRelationEntryPackageList == null
                ? Collections.emptyList() : builder.attItemLabelRelationEntryPackageList;
    }

    public static Builder<?, ?> withTimeSeq(TimeSeqInfo timeSeqInfo) {
        return new BuilderImpl(timeSeqInfo);
    }

    /**
     * Id and number are set on the builder afterwards.
     */
    public static Builder<?, ?> withNonTimeSeq() {
        return new BuilderImpl(0L, null);
    }

    public List<AttItemLabelEntryPackage> getAttItemLabelRelationEntryPackageList() {
        return attItemLabelRelationEntryPackageList;
    }

    @Override
    public String toString() {
        // The country and the whole entry list are printed, so a long table makes a long line.
        return "AttItemLabelConfigEntity{" + "id=" + getId() + ", number='" + getNumber() + '\'' + ", country='"
                + country + '\'' + ", entries=" + attItemLabelRelationEntryPackageList + ", timeSeqInfo="
                + getTimeSeqInfo() + '}';
    }

    public abstract static class Builder<E extends AttItemLabelConfigEntity, B extends Builder<E, B>>
            extends AbstractTimeSeqVersion.Builder<E, B> {

        private String country;

        private List<AttItemLabelEntryPackage> attItemLabelRelationEntryPackageList;

        protected Builder(TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }

        protected Builder(long id, String number) {
            super(id, number);
        }

        public B country(String country) {
            this.country = country;
            // self() returns the concrete builder type B, so chained calls keep subclass-specific
            // builder methods visible.
            return self();
        }

        public B attItemLabelRelationEntryPackageList(List<AttItemLabelEntryPackage> entryPackageList) {
            this.attItemLabelRelationEntryPackageList = entryPackageList;
            return self();
        }
    }

    /**
     * Private and final, so only the static factories here create this builder.
     */
    private static final class BuilderImpl extends Builder<AttItemLabelConfigEntity, BuilderImpl> {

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
        protected AttItemLabelConfigEntity building() {
            // Hands this builder to the protected constructor, which reads the country and the
            // entry list from it.
            return new AttItemLabelConfigEntity(this);
        }
    }
}
