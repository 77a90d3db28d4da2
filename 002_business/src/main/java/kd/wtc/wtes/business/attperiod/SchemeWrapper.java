/*
 * Pairs a scheme with the date it was fetched for, so the pair can be used as a map or grouping
 * key. Equality and the hash both use the two fields and accept nulls through Objects. Two
 * wrappers therefore group together only when their dates are equal and TieScheme's own equals
 * matches the schemes.
 */
package kd.wtc.wtes.business.attperiod;

import java.time.LocalDate;
import java.util.Objects;

import kd.wtc.wtes.business.core.scheme.TieScheme;

/**
 * 编排与取编排所用的日期。两者都相同的包装相等，可作为分组的键。
 */
public class SchemeWrapper {

    private final TieScheme tieScheme;

    private final LocalDate localDate;

    public SchemeWrapper(TieScheme tieScheme, LocalDate localDate) {
        this.tieScheme = tieScheme;
        this.localDate = localDate;
    }

    public TieScheme getTieScheme() {
        return tieScheme;
    }

    public LocalDate getLocalDate() {
        return localDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals a SchemeWrapper, even
        // when both fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SchemeWrapper that = (SchemeWrapper) o;
        return Objects.equals(tieScheme, that.tieScheme) && Objects.equals(localDate, that.localDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tieScheme, localDate);
    }

    @Override
    public String toString() {
        return "SchemeWrapper{" + "tieScheme=" + tieScheme + ", localDate=" + localDate + '}';
    }
}
