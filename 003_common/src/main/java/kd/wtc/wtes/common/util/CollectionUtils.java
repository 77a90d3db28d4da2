/*
 * Null-tolerant helpers that treat a null collection or map as empty, and wrap lists and maps in
 * read-only views, giving an empty immutable one for null.
 */
package kd.wtc.wtes.common.util;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 集合工具
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * @return 不可修改的视图，list为null时返回空列表
     */
    public static <T> List<T> unmodifiableList(List<? extends T> list) {
        // This wraps rather than copies, so later changes to the given list show through the view;
        // only writes made through the view are refused.
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }

    /**
     * @return 不可修改的视图，map为null时返回空Map
     */
    public static <K, V> Map<K, V> unmodifiableMap(Map<? extends K, ? extends V> map) {
        return map == null ? Collections.emptyMap() : Collections.unmodifiableMap(map);
    }
}
