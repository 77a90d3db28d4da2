// Stand-in for the base module's null-safe collection helpers.
package kd.wtc.wtbs.common.util;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

public final class WTCCollections {

    private WTCCollections() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** A stream over the collection; an empty stream for null. */
    public static <T> Stream<T> nonNullStream(Collection<T> collection) {
        return collection == null ? Stream.empty() : collection.stream();
    }

    /** A read-only view of the list; an empty list for null. */
    public static <T> List<T> unmodifiableList(List<? extends T> list) {
        return list == null ? Collections.<T>emptyList() : Collections.unmodifiableList(list);
    }
}
