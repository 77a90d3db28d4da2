/*
 * A concurrent set of key-value labels that rejects null labels and throws on clear and on bulk
 * removals, while single-element remove(Object) stays available. Iteration goes through an
 * UnRemovableIterator wrapper, and each lookup by key scans the whole set.
 */
package kd.wtc.wtes.common.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Predicate;

import kd.wtc.wtes.common.lang.NotNull;

/**
 *
 * 用于存标记为key-value的Set
 * 默认不可clear，迭代器不可remove
 * 可扩展该类，
 *
 * kd.wtc.wtes.common.util
 */
public class LabelSet<T extends ILabel> extends ConcurrentHashSet<T> {

    private static final long serialVersionUID = 6241381642560574748L;

    public LabelSet() {
    }

    public LabelSet(int size) {
        super(size);
    }

    public LabelSet(Collection<? extends T> labels) {
        super(labels);
    }

    /**
     * 返回不可remove iterator
     * @return 不可remove的iterator
     */
    @NotNull
    @Override
    public Iterator<T> iterator(){
        return new UnRemovableIterator<>(super.iterator());
    }

    public static <T extends ILabel> LabelSet<T> empty(){
        return new LabelSet<>();
    }

    /**
     * Builds a mutable set that holds one label; unlike Collections.singleton, it still accepts
     * further adds.
     */
    public static <T extends ILabel> LabelSet<T> singleton(T label){
        LabelSet<T> labelSet = new LabelSet<>();
        labelSet.add(label);
        return labelSet;
    }

    /**
     * 添加标签，标签不可为null
     * @param label 标签
     * @return
     */
    @Override
    public boolean add(T label) {
        // Rejecting null here lets key lookups call keyEqual on every element without a null
        // check.
        Objects.requireNonNull(label,"label could not be null");
        return super.add(label);
    }

    /**
     * 根据key遍历iterator
     * @param key
     * @return
     */
    public String getValue(String key){
        // Returns the value of the first label in iteration order whose key matches, so with
        // duplicate keys the result depends on that order; a missing key gives an empty string,
        // not null.
        for (T label : this) {
            if (label.keyEqual(key)) {
                return label.getValue();
            }
        }
        return "";
    }

    /**
     * 是否存在
     * @param key 标签key
     * @return 是否存在
     */
    public boolean containsKey(String key){
        return this.stream().anyMatch(l -> l.keyEqual(key));
    }

    /**
     * 列表中是否任一key存在
     * @param keys 标签key列表
     * @return 是否存在
     */
    public boolean containsAnyKey(Collection<String> keys){
        // An empty keys collection yields false.
        return keys.stream().anyMatch(this::containsKey);
    }

    /**
     * 列表中是否全部key存在
     *
     * @param keys 标签key列表
     * @return 是否存在
     */
    public boolean containsAllKey(Collection<String> keys) {
        // An empty keys collection yields true, because allMatch is true on an empty stream.
        return keys.stream().allMatch(this::containsKey);
    }

    /**
     * 两个标签列表中是否任一按key存在
     *
     * @param labels 标签列表
     * @return 是否存在
     */
    public boolean containsAny(Collection<? extends ILabel> labels) {
        // Unlike the key methods, this uses contains, so a match depends on the labels' equals and
        // hashCode rather than on their keys alone.
        return labels.stream().anyMatch(this::contains);
    }

    @Override
    public boolean remove(Object obj) {
        return super.remove(obj);
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(@NotNull Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        throw new UnsupportedOperationException();
    }
}
