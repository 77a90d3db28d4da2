/*
 * Holds one dated version of the attendance status matching table as an ordered list of rows, each
 * pairing punch card tag codes and bill tag codes with a resulting status code. Versions are made
 * only through withTimeSeq, which returns a builder tied to the given time sequence info. Rows are
 * set with entryList, and BuilderImpl supplies the self and building hooks that the base version
 * builder declares. A null row list is replaced by an empty one, so getEntryList never returns
 * null and callers can loop over it directly.
 */
package kd.wtc.wtes.business.model.rlra;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

/**
 * 考勤状态匹配表（一个版本）：打卡标签与单据标签对应的考勤状态。
 */
public class AttStatusConfigEntity extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 3052270011453870614L;

    private final List<AttStatusEntry> entryList;

    protected AttStatusConfigEntity(Builder<?, ?> builder) {
        super(builder);
        // The builder's list is stored as the same reference, not copied, so later changes to that
        // list are seen through this version.
        this.entryList = builder.entryList == null ? Collections.emptyList() : builder.entryList;
    }

    /**
     * The wildcard return type hides BuilderImpl; callers chain entryList with the base builder's
     * setters.
     */
    public static Builder<?, ?> withTimeSeq(TimeSeqInfo timeSeqInfo) {
        return new BuilderImpl(timeSeqInfo);
    }

    public List<AttStatusEntry> getEntryList() {
        return entryList;
    }

    @Override
    public String toString() {
        return "AttStatusConfigEntity{" + "id=" + getId() + ", number='" + getNumber() + '\'' + ", entryList="
                + entryList + ", timeSeqInfo=" + getTimeSeqInfo() + '}';
    }

    /**
     * 匹配表的一行：打卡标签编码、单据标签编码（均可多选，逗号分隔，为空表示不限）与所得考勤状态编码。
     */
    public static final class AttStatusEntry implements Serializable {

        private static final long serialVersionUID = -4094217006946417781L;

        private final String punchCardTag;

        private final String billTag;

        private final String attStatus;

        public AttStatusEntry(String punchCardTag, String billTag, String attStatus) {
            this.punchCardTag = punchCardTag;
            this.billTag = billTag;
            this.attStatus = attStatus;
        }

        public String getPunchCardTag() {
            return punchCardTag;
        }

        public String getBillTag() {
            return billTag;
        }

        public String getAttStatus() {
            return attStatus;
        }

        @Override
        public String toString() {
            return "AttStatusEntry{" + "punchCardTag='" + punchCardTag + '\'' + ", billTag='" + billTag + '\''
                    + ", attStatus='" + attStatus + '\'' + '}';
        }
    }

    /**
     * Self-typed builder: B lets entryList return the concrete builder so a chain keeps subclass
     * setters, and E is the entity type it produces.
     */
    public abstract static class Builder<E extends AttStatusConfigEntity, B extends Builder<E, B>>
            extends AbstractTimeSeqVersion.Builder<E, B> {

        private List<AttStatusEntry> entryList;

        protected Builder(TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }

        /**
         * Null is accepted here and becomes an empty row list in the entity.
         */
        public B entryList(List<AttStatusEntry> entryList) {
            this.entryList = entryList;
            return self();
        }
    }

    private static final class BuilderImpl extends Builder<AttStatusConfigEntity, BuilderImpl> {

        BuilderImpl(TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }

        @Override
        protected BuilderImpl self() {
            return this;
        }

        /**
         * Hands this builder to the protected constructor, which reads the time sequence data
         * through super and the rows from entryList.
         */
        @Override
        protected AttStatusConfigEntity building() {
            return new AttStatusConfigEntity(this);
        }
    }
}
