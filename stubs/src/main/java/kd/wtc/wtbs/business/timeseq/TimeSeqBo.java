// Stand-in for the base module's time sequence of one business object: its versions, picked by date.
package kd.wtc.wtbs.business.timeseq;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class TimeSeqBo<T extends TimeSeqVersion> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final TimeSeqBo<?> EMPTY = new TimeSeqBo<>(Collections.emptyList(), true);

    /**
     * Versions ordered by bsed; for an entity without versions the one entity.
     */
    private final List<T> versions;

    private final boolean timeSeq;

    protected TimeSeqBo(List<T> versions, boolean timeSeq) {
        this.timeSeq = timeSeq;
        if (timeSeq) {
            List<T> sorted = new ArrayList<>(versions.size());
            for (T version : versions) {
                if (version != null) {
                    sorted.add(version);
                }
            }
            sorted.sort(Comparator.comparing(TimeSeqBo::bsedOf, Comparator.nullsFirst(Comparator.naturalOrder())));
            this.versions = Collections.unmodifiableList(sorted);
        } else {
            this.versions = Collections.unmodifiableList(new ArrayList<>(versions));
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends TimeSeqVersion> TimeSeqBo<T> empty() {
        return (TimeSeqBo<T>) EMPTY;
    }

    /**
     * The versions of one business object. Every version must carry time-sequence info and share
     * one bid.
     */
    public static <T extends TimeSeqVersion> TimeSeqBo<T> ofMultiTimeSeq(List<T> versions) {
        checkOneBo(versions);
        return new TimeSeqBo<>(versions, true);
    }

    /**
     * An entity without versions: it is valid on every date.
     */
    public static <T extends TimeSeqVersion> TimeSeqBo<T> ofNonTimeSeq(T entity) {
        Objects.requireNonNull(entity, "entity");
        return new TimeSeqBo<>(Collections.singletonList(entity), false);
    }

    protected static <T extends TimeSeqVersion> void checkOneBo(List<T> versions) {
        if (versions == null || versions.isEmpty()) {
            throw new IllegalArgumentException("a time sequence needs at least one version");
        }
        long bid = 0L;
        boolean first = true;
        for (T version : versions) {
            if (version == null || version.getTimeSeqInfo() == null) {
                throw new IllegalArgumentException("a version without time-sequence info: " + version);
            }
            if (first) {
                bid = version.getBid();
                first = false;
            } else if (bid != version.getBid()) {
                throw new IllegalArgumentException("versions of different business objects: " + bid + ", " + version.getBid());
            }
        }
    }

    private static LocalDate bsedOf(TimeSeqVersion version) {
        TimeSeqInfo info = version.getTimeSeqInfo();
        return info == null ? null : info.getBsed();
    }

    private static boolean covers(TimeSeqInfo info, LocalDate date) {
        if (info == null) {
            return false;
        }
        LocalDate bsed = info.getBsed();
        LocalDate bsled = info.getBlsed();
        return (bsed == null || !date.isBefore(bsed)) && (bsled == null || !date.isAfter(bsled));
    }

    /**
     * The version valid on the date (bsed <= date <= bsled), or null when none is. When versions
     * overlap, the one that starts last wins.
     */
    public T getVersionByDate(LocalDate date) {
        if (date == null || versions.isEmpty()) {
            return null;
        }
        if (!timeSeq) {
            return versions.get(0);
        }
        for (int i = versions.size() - 1; i >= 0; i--) {
            T version = versions.get(i);
            if (covers(version.getTimeSeqInfo(), date)) {
                return version;
            }
        }
        return null;
    }

    /**
     * The current version of the business object: the one that starts last.
     */
    public T getBoVersion() {
        return versions.isEmpty() ? null : versions.get(versions.size() - 1);
    }

    /**
     * True when the sequence holds no version.
     */
    public boolean isEmpty() {
        return versions.isEmpty();
    }

    /**
     * The business object id, 0 for the empty sequence.
     */
    public long getBid() {
        T version = getBoVersion();
        return version == null ? 0L : version.getBid();
    }

    /**
     * The number of the current version, null for the empty sequence.
     */
    public String getNumber() {
        T version = getBoVersion();
        return version == null ? null : version.getNumber();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{bid=" + getBid() + ", versions=" + versions + '}';
    }
}
