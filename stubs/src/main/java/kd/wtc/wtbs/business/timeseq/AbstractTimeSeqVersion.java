// Stand-in for the base module's base class of versioned entities and their self-typed builder.
package kd.wtc.wtbs.business.timeseq;

import kd.wtc.wtbs.business.Entity;

public abstract class AbstractTimeSeqVersion extends Entity implements TimeSeqVersion {

    private static final long serialVersionUID = 1L;

    private TimeSeqInfo timeSeqInfo;

    protected AbstractTimeSeqVersion() {
    }

    /**
     * A versioned entity: id and number are those of the version.
     */
    protected AbstractTimeSeqVersion(TimeSeqInfo timeSeqInfo) {
        this.timeSeqInfo = timeSeqInfo;
        if (timeSeqInfo != null) {
            this.id = timeSeqInfo.getId();
            this.number = timeSeqInfo.getNumber();
        }
    }

    /**
     * An entity without versions.
     */
    protected AbstractTimeSeqVersion(long id, String number) {
        super(id, number);
    }

    protected AbstractTimeSeqVersion(Builder<?, ?> builder) {
        super(builder.id, builder.number);
        this.timeSeqInfo = builder.timeSeqInfo;
    }

    @Override
    public TimeSeqInfo getTimeSeqInfo() {
        return timeSeqInfo;
    }

    /**
     * The entity id; when none was given, the version id of the time-sequence info.
     */
    @Override
    public long getId() {
        TimeSeqInfo info = getTimeSeqInfo();
        return id == 0L && info != null ? info.getId() : id;
    }

    /**
     * The entity number; when none was given, the number of the time-sequence info.
     */
    @Override
    public String getNumber() {
        TimeSeqInfo info = getTimeSeqInfo();
        return number == null && info != null ? info.getNumber() : number;
    }

    /**
     * Self-typed builder: setters return B; build() runs check() and then building().
     */
    public abstract static class Builder<E extends AbstractTimeSeqVersion, B extends Builder<E, B>> {

        private TimeSeqInfo timeSeqInfo;

        private long id;

        private String number;

        protected Builder(TimeSeqInfo timeSeqInfo) {
            this.timeSeqInfo = timeSeqInfo;
            if (timeSeqInfo != null) {
                this.id = timeSeqInfo.getId();
                this.number = timeSeqInfo.getNumber();
            }
        }

        protected Builder(long id, String number) {
            this.id = id;
            this.number = number;
        }

        protected Builder(E source) {
            this.timeSeqInfo = source.getTimeSeqInfo();
            this.id = source.getId();
            this.number = source.getNumber();
        }

        public B id(long id) {
            this.id = id;
            return self();
        }

        public B number(String number) {
            this.number = number;
            return self();
        }

        protected abstract B self();

        protected abstract E building();

        /**
         * Hook for a subclass's checks before building; the base has none.
         */
        protected void check() {
        }

        public E build() {
            check();
            return building();
        }
    }
}
