/*
 * A Cloneable whose clone() returns the type parameter, so callers need no cast.
 */
package kd.wtc.wtes.common.lang;

public interface TypeCloneable<T> extends Cloneable {
    T clone();
}
