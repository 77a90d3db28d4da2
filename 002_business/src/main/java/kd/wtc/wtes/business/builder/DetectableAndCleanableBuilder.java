/*
 * Adds a clear step after the checked build of DetectableBuilder and makes the check step optional
 * with an empty default.
 */
package kd.wtc.wtes.business.builder;

/**
 * 建造后清理的建造者：build检查通过后调用clear，让建造者放开所建对象，之后的setter不能再改动它。
 *
 * @param <E> 建造出的对象类型
 * @param <B> 建造者自身类型
 */
public abstract class DetectableAndCleanableBuilder<E, B extends DetectableAndCleanableBuilder<E, B>>
        extends DetectableBuilder<E, B> {

    @Override
    public E build() {
        // super.build runs building and then check; when check throws, clear is skipped and the
        // builder still holds the object.
        E result = super.build();
        clear();
        return result;
    }

    /**
     * 默认不做检查，子类按需覆盖
     */
    @Override
    protected void check(E result) {
    }

    /**
     * 放开所建对象
     */
    protected abstract void clear();
}
