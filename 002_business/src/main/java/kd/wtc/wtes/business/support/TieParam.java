package kd.wtc.wtes.business.support;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.Map;

import kd.wtc.wtes.common.lang.Nullable;

/**
 * 参数工具类
 *
 *
 */
public interface TieParam {

    /**
     * 根据 key 获取参数, 并转换为 String
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    String getString(String paramKey, String defaultValue);

    /**
     * 根据 key 获取参数, 并转换为 String
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    default String getString(String paramKey) {
        // Returns null when the key is missing or its value is null.
        return getString(paramKey, null);
    }


    /**
     * 根据 key 获取参数, 并转换为 Boolean
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    Boolean getBoolean(String paramKey, Boolean defaultValue);

    /**
     * 根据 key 获取参数, 并转换为 Boolean
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    default Boolean getBoolean(String paramKey) {
        // Returns null, not false, when the key is missing; use getBooleanValue for a primitive.
        return getBoolean(paramKey, null);
    }

    /**
     * 根据 key 获取参数, 并转换为 Boolean
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    default boolean getBooleanValue(String paramKey) {
        // False when the key is missing or null. The unboxing relies on the implementation
        // returning the given default instead of null.
        return getBoolean(paramKey, Boolean.FALSE);
    }


    /**
     * 根据 key 获取参数, 并转换为 Integer
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    Integer getInteger(String paramKey, Integer defaultValue);

    /**
     * 根据 key 获取参数, 并转换为 Integer
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    default Integer getInteger(String paramKey) {
        // Returns null when the key is missing; getIntValue gives 0 instead.
        return getInteger(paramKey, null);
    }

    /**
     * 根据 key 获取参数, 并转换为 Integer
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    default int getIntValue(String paramKey, int defaultValue) {
        // The result is unboxed, so a missing key yields defaultValue.
        return getInteger(paramKey, defaultValue);
    }

    /**
     * 根据 key 获取参数, 并转换为 Integer
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    default int getIntValue(String paramKey) {
        // Yields 0 when the key is missing or null.
        return getInteger(paramKey, 0);
    }


    /**
     * 根据 key 获取参数, 并转换为 Long
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    Long getLong(String paramKey, Long defaultValue);


    /**
     * 根据 key 获取参数, 并转换为 Long
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    default Long getLong(String paramKey) {
        // Returns null when the key is missing; getLongValue gives 0 instead.
        return getLong(paramKey, null);
    }

    /**
     * 根据 key 获取参数, 并转换为 Long
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    default Long getLong(String paramKey, long val) {
        // Chosen over getLong(String, Long) when called with a primitive, as in getLong("k", 5L),
        // which returns 5 when "k" is missing. A boxed Long or null picks the other overload.
        return getLong(paramKey, Long.valueOf(val));
    }

    /**
     * 根据 key 获取参数, 并转换为 Long
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    default long getLongValue(String paramKey) {
        // Yields 0 when the key is missing, and unlike getLong(String) it never returns null.
        return getLong(paramKey, Long.valueOf(0L));
    }

    /**
     * 根据 key 获取参数, 并转换为 Date
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    Date getDate(String paramKey, Date defaultValue);


    /**
     * 根据 key 获取参数, 并转换为 Date
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    default Date getDate(String paramKey) {
        return getDate(paramKey, null);
    }

    /**
     * 根据 key 获取参数, 并转换为 LocalDate
     *
     * @param paramKey     key 参数名称
     * @param defaultValue 为空时的默认值
     * @return localDate
     */
    @Nullable
    LocalDate getLocalDate(String paramKey, LocalDate defaultValue);

    /**
     * 根据 key 获取参数, 并转换为 LocalDate
     *
     * @param paramKey key 参数名称
     * @return localDate
     */
    @Nullable
    default LocalDate getLocalDate(String paramKey) {
        // Null when the key is missing or its value converts to no date.
        return getLocalDate(paramKey, null);
    }

    /**
     * 根据 key 获取参数, 并转换为 LocalDateTime
     *
     * @param paramKey key 参数名称
     * @return localDateTime
     */
    @Nullable
    default LocalDateTime getLocalDateTime(String paramKey) {
        return getLocalDateTime(paramKey, null);
    }

    /**
     * 根据 key 获取参数, 并转换为 LocalDateTime
     *
     * @param paramKey     key 参数名称
     * @param defaultValue 为空时的默认值
     * @return localDateTime
     */
    @Nullable
    LocalDateTime getLocalDateTime(String paramKey, LocalDateTime defaultValue);

    /**
     * 根据 key 获取参数, 并转换为 LocalTime
     *
     * @param paramKey     key 参数名称
     * @param defaultValue 为空时的默认值
     * @return LocalTime
     */
    @Nullable
    LocalTime getLocalTime(String paramKey, LocalTime defaultValue);

    /**
     * 根据 key 获取参数, 并转换为 LocalTime
     *
     * @param paramKey key 参数名称
     * @return LocalTime
     */
    @Nullable
    default LocalTime getLocalTime(String paramKey) {
        // Null when the key is missing. In TieMapParam a number such as 3600 means 01:00.
        return getLocalTime(paramKey, null);
    }

    /**
     * 根据 key 获取参数, 并转换为 Double
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    Double getDouble(String paramKey, Double defaultValue);


    /**
     * 根据 key 获取参数, 并转换为 Double
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    default Double getDouble(String paramKey) {
        return getDouble(paramKey, null);
    }

    /**
     * 根据 key 获取参数, 并转换为 Double
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    default double getDoubleValue(String paramKey) {
        // Yields 0.0 when the key is missing or null.
        return getDouble(paramKey, 0d);
    }

    /**
     * 根据 key 获取参数, 并转换为 BigInteger
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    BigInteger getBigInteger(String paramKey, BigInteger defaultValue);


    /**
     * 根据 key 获取参数, 并转换为 BigInteger
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    default BigInteger getBigInteger(String paramKey) {
        return getBigInteger(paramKey, null);
    }

    /**
     * 根据 key 获取参数, 并转换为 BigDecimal
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    BigDecimal getBigDecimal(String paramKey, BigDecimal defaultValue);


    /**
     * 根据 key 获取参数, 并转换为 BigDecimal
     *
     * @param paramKey key 参数名称
     * @return value 参数
     */
    @Nullable
    default BigDecimal getBigDecimal(String paramKey) {
        return getBigDecimal(paramKey, null);
    }


    /**
     * 根据参数 key 获取 value
     *
     * @param paramKey key参数名称
     * @return 参数
     */
    @Nullable
    Object get(String paramKey);


    /**
     * 获取所有参数
     *
     * @return the all params
     */
    Map<String, Object> getAllParams();

    /**
     * 是否包含某个参数
     *
     * @param paramKey key参数名称
     * @return 是否包含
     */
    boolean contains(String paramKey);

}
