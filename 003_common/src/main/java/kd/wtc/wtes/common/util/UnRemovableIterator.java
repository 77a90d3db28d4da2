/*
 * Wraps an iterator and passes hasNext and next through, but refuses remove with
 * UnsupportedOperationException, so callers cannot change the underlying collection through it.
 */
package kd.wtc.wtes.common.util;

import java.util.Iterator;

/**
 * 不可remove的迭代器包装
 */
public class UnRemovableIterator<E> implements Iterator<E> {

    private final Iterator<E> iterator;

    public UnRemovableIterator(Iterator<E> iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public E next() {
        return iterator.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
