package kd.wtc.wtes.common.util;

/**
 * kd.wtc.wtes.common.util
 */
public interface ILabel {

    /**
     * 标签的唯一key
     * @return key
     */
    String getKey();

    /**
     * 标签对应值
     * @return value
     */
    String getValue();

    /**
     * 实例的标签key是否相等
     * @return
     */
    default boolean keyEqual(String key) {
        // getKey() must not return null. A null argument simply yields false.
        return getKey().equals(key);
    }

}
