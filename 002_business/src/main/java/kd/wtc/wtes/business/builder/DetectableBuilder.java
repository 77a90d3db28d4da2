/*
 * A template build method: subclasses supply building, check and self, and build always runs them
 * in that order.
 */
package kd.wtc.wtes.business.builder;

/**
 * 带检查的建造者：build时先建出对象，再检查它，检查不通过时由check抛出异常。
 *
 * @param <E> 建造出的对象类型
 * @param <B> 建造者自身类型，供链式调用返回子类建造者
 */
public abstract class DetectableBuilder<E, B extends DetectableBuilder<E, B>> {

    public E build() {
        E result = building();
        check(result);
        return result;
    }

    /**
     * 建出对象
     */
    protected abstract E building();

    /**
     * 检查建出的对象
     */
    protected abstract void check(E result);

    /**
     * Returns the builder as its concrete type B, so chained setters declared in a subclass can
     * return that subclass.
     */
    protected abstract B self();
}
