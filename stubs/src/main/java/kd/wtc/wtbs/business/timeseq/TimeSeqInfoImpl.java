// Stand-in for the base module's time-sequence info value.
package kd.wtc.wtbs.business.timeseq;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Objects;

public class TimeSeqInfoImpl implements TimeSeqInfo, Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private long bid;

    private String number;

    private LocalDate bsed;

    private LocalDate bsled;

    public TimeSeqInfoImpl() {
    }

    public TimeSeqInfoImpl(long id, long bid, LocalDate bsed, LocalDate bsled) {
        this(id, bid, null, bsed, bsled);
    }

    public TimeSeqInfoImpl(long id, long bid, String number, LocalDate bsed, LocalDate bsled) {
        this.id = id;
        this.bid = bid;
        this.number = number;
        this.bsed = bsed;
        this.bsled = bsled;
    }

    public static Builder with() {
        return new Builder();
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getVid() {
        return id;
    }

    @Override
    public long getBid() {
        return bid;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public LocalDate getBsed() {
        return bsed;
    }

    @Override
    public LocalDate getBlsed() {
        return bsled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimeSeqInfoImpl)) {
            return false;
        }
        TimeSeqInfoImpl that = (TimeSeqInfoImpl) o;
        return id == that.id && bid == that.bid && Objects.equals(number, that.number)
                && Objects.equals(bsed, that.bsed) && Objects.equals(bsled, that.bsled);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, bid, number, bsed, bsled);
    }

    @Override
    public String toString() {
        return "TimeSeqInfo{vid=" + id + ", bid=" + bid + ", number='" + number + "', bsed=" + bsed + ", bsled=" + bsled + '}';
    }

    /**
     * id and vid set the same field: the version id.
     */
    public static class Builder {

        private final TimeSeqInfoImpl info = new TimeSeqInfoImpl();

        public Builder id(long id) {
            info.id = id;
            return this;
        }

        public Builder vid(long vid) {
            info.id = vid;
            return this;
        }

        public Builder bid(long bid) {
            info.bid = bid;
            return this;
        }

        public Builder number(String number) {
            info.number = number;
            return this;
        }

        public Builder bsed(LocalDate bsed) {
            info.bsed = bsed;
            return this;
        }

        public Builder blsed(LocalDate bsled) {
            info.bsled = bsled;
            return this;
        }

        public TimeSeqInfoImpl build() {
            return new TimeSeqInfoImpl(info.id, info.bid, info.number, info.bsed, info.bsled);
        }
    }
}
