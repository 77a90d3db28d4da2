// Stand-in for the base module's calculation subject: one person with the attendance file BOs (and their versions) to calculate.
package kd.wtc.wtbs.business.subject;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates one entry per day from the subject's start date to its end date, skipping days that no
 * file version covers.
 */
public class AttSubject implements Iterable<AttSubject.AttSubjectEntry>, Serializable {

    private static final long serialVersionUID = 1L;

    private final long attPersonId;

    private final List<AttFileBo> attFileBos;

    public AttSubject(Long attPersonId, List<AttFileBo> attFileBos) {
        this.attPersonId = attPersonId == null ? 0L : attPersonId;
        this.attFileBos = attFileBos == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(attFileBos));
        for (AttFileBo attFileBo : this.attFileBos) {
            attFileBo.attSubject = this;
        }
    }

    public long getAttPersonId() {
        return attPersonId;
    }

    public List<AttFileBo> getAttFileBos() {
        return attFileBos;
    }

    /**
     * The earliest start date of the file BOs.
     */
    public LocalDate getStartDate() {
        LocalDate startDate = null;
        for (AttFileBo attFileBo : attFileBos) {
            LocalDate date = attFileBo.getStartDate();
            if (date != null && (startDate == null || date.isBefore(startDate))) {
                startDate = date;
            }
        }
        return startDate;
    }

    /**
     * The latest end date of the file BOs.
     */
    public LocalDate getEndDate() {
        LocalDate endDate = null;
        for (AttFileBo attFileBo : attFileBos) {
            LocalDate date = attFileBo.getEndDate();
            if (date != null && (endDate == null || date.isAfter(endDate))) {
                endDate = date;
            }
        }
        return endDate;
    }

    /**
     * The file BO whose versions cover the date, the first in list order; null when none does.
     */
    private AttFileBo findAttFileBo(LocalDate date) {
        for (AttFileBo attFileBo : attFileBos) {
            if (attFileBo.covers(date)) {
                return attFileBo;
            }
        }
        return null;
    }

    @Override
    public Iterator<AttSubjectEntry> iterator() {
        final LocalDate startDate = getStartDate();
        final LocalDate endDate = getEndDate();
        return new Iterator<AttSubjectEntry>() {

            private LocalDate cursor = startDate;

            private AttSubjectEntry next = advance();

            private AttSubjectEntry advance() {
                while (cursor != null && endDate != null && !cursor.isAfter(endDate)) {
                    LocalDate date = cursor;
                    cursor = cursor.plusDays(1);
                    AttFileBo attFileBo = findAttFileBo(date);
                    if (attFileBo != null) {
                        return new AttSubjectEntry(AttSubject.this, attFileBo, date);
                    }
                }
                return null;
            }

            @Override
            public boolean hasNext() {
                return next != null;
            }

            @Override
            public AttSubjectEntry next() {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                AttSubjectEntry current = next;
                next = advance();
                return current;
            }
        };
    }

    @Override
    public String toString() {
        return "AttSubject{attPersonId=" + attPersonId + ", startDate=" + getStartDate() + ", endDate=" + getEndDate()
                + ", attFileBos=" + attFileBos + '}';
    }

    /**
     * One attendance file BO of the subject with its versions to calculate.
     */
    public static class AttFileBo implements Serializable {

        private static final long serialVersionUID = 1L;

        private final long attFileBoid;

        private final List<AttFileVersion> attFileVersions;

        private AttSubject attSubject;

        public AttFileBo(long attFileBoid, List<AttFileVersion> attFileVersions) {
            this.attFileBoid = attFileBoid;
            this.attFileVersions = attFileVersions == null ? Collections.emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(attFileVersions));
        }

        public long getAttFileBoid() {
            return attFileBoid;
        }

        /**
         * The subject this BO belongs to, set when the subject is built.
         */
        public AttSubject getAttSubject() {
            return attSubject;
        }

        /**
         * The earliest start date of the versions.
         */
        public LocalDate getStartDate() {
            LocalDate startDate = null;
            for (AttFileVersion version : attFileVersions) {
                if (version.getStartDate() != null && (startDate == null || version.getStartDate().isBefore(startDate))) {
                    startDate = version.getStartDate();
                }
            }
            return startDate;
        }

        /**
         * The latest end date of the versions.
         */
        public LocalDate getEndDate() {
            LocalDate endDate = null;
            for (AttFileVersion version : attFileVersions) {
                if (version.getEndDate() != null && (endDate == null || version.getEndDate().isAfter(endDate))) {
                    endDate = version.getEndDate();
                }
            }
            return endDate;
        }

        /**
         * The version covering the date, or null.
         */
        public AttFileVersion getAttFileVersion(LocalDate date) {
            for (AttFileVersion version : attFileVersions) {
                if (version.covers(date)) {
                    return version;
                }
            }
            return null;
        }

        boolean covers(LocalDate date) {
            return getAttFileVersion(date) != null;
        }

        @Override
        public String toString() {
            return "AttFileBo{attFileBoid=" + attFileBoid + ", attFileVersions=" + attFileVersions + '}';
        }
    }

    /**
     * One version of an attendance file and the dates of it to calculate (both inclusive).
     */
    public static class AttFileVersion implements Serializable {

        private static final long serialVersionUID = 1L;

        private final long attFileVid;

        private final LocalDate startDate;

        private final LocalDate endDate;

        private final boolean legal;

        public AttFileVersion(long attFileVid, LocalDate startDate, LocalDate endDate, boolean legal) {
            this.attFileVid = attFileVid;
            this.startDate = startDate;
            this.endDate = endDate;
            this.legal = legal;
        }

        public long getAttFileVid() {
            return attFileVid;
        }

        public LocalDate getStartDate() {
            return startDate;
        }

        public LocalDate getEndDate() {
            return endDate;
        }

        boolean covers(LocalDate date) {
            return date != null && startDate != null && endDate != null && !date.isBefore(startDate) && !date.isAfter(endDate);
        }

        @Override
        public String toString() {
            return "AttFileVersion{attFileVid=" + attFileVid + ", startDate=" + startDate + ", endDate=" + endDate
                    + ", legal=" + legal + '}';
        }
    }

    /**
     * One day of the subject to calculate: the person, the file BO covering the day and the
     * subject's whole date range.
     */
    public static class AttSubjectEntry implements Serializable {

        private static final long serialVersionUID = 1L;

        private final AttSubject attSubject;

        private final AttFileBo attFileBo;

        private final LocalDate currentDate;

        public AttSubjectEntry(AttSubject attSubject, AttFileBo attFileBo, LocalDate currentDate) {
            this.attSubject = attSubject;
            this.attFileBo = attFileBo;
            this.currentDate = currentDate;
        }

        public long getAttPersonId() {
            return attSubject.getAttPersonId();
        }

        public long getAttFileBoid() {
            return attFileBo.getAttFileBoid();
        }

        /**
         * The day this entry calculates.
         */
        public LocalDate getCurrentDate() {
            return currentDate;
        }

        /**
         * The first day of the subject's calculation range.
         */
        public LocalDate getStartDate() {
            return attSubject.getStartDate();
        }

        /**
         * The last day of the subject's calculation range.
         */
        public LocalDate getEndDate() {
            return attSubject.getEndDate();
        }

        @Override
        public String toString() {
            return "AttSubjectEntry{attPersonId=" + getAttPersonId() + ", attFileBoid=" + getAttFileBoid()
                    + ", currentDate=" + currentDate + '}';
        }
    }
}
