/*
 * A thread-safe set whose elements are the keys of a ConcurrentHashMap, each mapped to TRUE.
 * Iteration reads the map's key set, so it is weakly consistent and never throws
 * ConcurrentModificationException.
 */
package kd.wtc.wtes.common.util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于ConcurrentHashMap的线程安全Set，不接受null
 */
public class ConcurrentHashSet<E> extends AbstractSet<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ConcurrentHashMap<E, Boolean> map;

    public ConcurrentHashSet() {
        map = new ConcurrentHashMap<>();
    }

    public ConcurrentHashSet(int size) {
        map = new ConcurrentHashMap<>(size);
    }

    public ConcurrentHashSet(Collection<? extends E> elements) {
        // Sizes the map at twice the element count, but never below 16; a null collection fails
        // here.
        map = new ConcurrentHashMap<>(Math.max(elements.size() * 2, 16));
        addAll(elements);
    }

    @Override
    public Iterator<E> iterator() {
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object o) {
        // Null is tested first because ConcurrentHashMap.containsKey throws on null; add has no
        // such test, so adding null throws NullPointerException.
        return o != null && map.containsKey(o);
    }

    @Override
    public boolean add(E e) {
        return map.putIfAbsent(e, Boolean.TRUE) == null;
    }

    @Override
    public boolean remove(Object o) {
        return o != null && map.remove(o) != null;
    }

    @Override
    public void clear() {
        map.clear();
    }
}
