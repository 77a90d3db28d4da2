/*
 * The base for parameter sources. A subclass passes a map to loadParams, and each typed getter
 * then reads from the JSONObject built over that map. Every getter returns the supplied default
 * when the key is missing or maps to null. Conversion failures are wrapped in WtesException with
 * the parameter-resolve error code and the key. The getters need loadParams to have run first.
 */
package kd.wtc.wtes.business.support;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.Assert;

/**
 * 抽象参数类
 */
public abstract class TieMapParam implements TieParam {
    /**
     * This is null until loadParams runs, and each later call replaces it whole.
     */
    private JSONObject properties;

    /**
     * 加载参数
     *
     * @param params 参数
     */
    protected void loadParams(Map<String, Object> params) {
        Assert.nonNull(params, "params");
        this.properties = new JSONObject(params);
    }

    @Override
    public String getString(String paramKey, String defaultValue) {
        try {
            // fastjson does the conversion. A value it cannot convert throws here, and the catch
            // below wraps it with the key.
            String value = this.properties.getString(paramKey);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }
    }

    @Override
    public Boolean getBoolean(String paramKey, Boolean defaultValue) {
        try {
            Boolean value = this.properties.getBoolean(paramKey);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }
    }

    @Override
    public Integer getInteger(String paramKey, Integer defaultValue) {
        try {
            Integer value = this.properties.getInteger(paramKey);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }
    }

    @Override
    public Long getLong(String paramKey, Long defaultValue) {
        try {
            Long value = this.properties.getLong(paramKey);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }
    }

    @Override
    public Double getDouble(String paramKey, Double defaultValue) {
        try {
            Double value = this.properties.getDouble(paramKey);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }
    }


    @Override
    public BigInteger getBigInteger(String paramKey, BigInteger defaultValue) {
        try {
            BigInteger value = this.properties.getBigInteger(paramKey);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }
    }

    @Override
    public BigDecimal getBigDecimal(String paramKey, BigDecimal defaultValue) {
        try {
            BigDecimal value = this.properties.getBigDecimal(paramKey);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }
    }

    @Override
    public Date getDate(String paramKey, Date defaultValue) {
        try {
            Date value = this.properties.getDate(paramKey);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }
    }

    @Override
    public LocalDate getLocalDate(String paramKey, LocalDate defaultValue) {
        // Unlike the plain getters, the raw value is read outside a try, and only the cast step
        // below is guarded.
        Object value = this.properties.get(paramKey);
        if (value == null) {
            return defaultValue;
        }
        // A LocalDate stored directly is returned as is. Any other value goes through fastjson's
        // date cast and then WTCDateUtils.
        if (value instanceof LocalDate) {
            return (LocalDate)value;
        }
        Date date;
        try {
            date = TypeUtils.castToDate(value);
        }catch (Exception e){
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }

        // castToDate can give null, and that case falls back to the default.
        if (date == null) {
            return defaultValue;
        }
        return WTCDateUtils.toLocalDate(date);
    }

    @Override
    public LocalDateTime getLocalDateTime(String paramKey, LocalDateTime defaultValue) {
        Object value = this.properties.get(paramKey);
        if (value == null) {
            return defaultValue;
        }
        // A stored LocalDateTime is returned unchanged. Other values are cast to Date and then
        // converted by WTCDateUtils.
        if (value instanceof LocalDateTime) {
            return (LocalDateTime)value;
        }
        Date date;
        try {
            date = TypeUtils.castToDate(value);
        }catch (Exception e){
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }
        if (date == null) {
            return defaultValue;
        }
        return WTCDateUtils.toLocalDateTime(date);
    }

    @Override
    public LocalTime getLocalTime(String paramKey, LocalTime defaultValue) {
        Object value = this.properties.get(paramKey);
        if (value == null) {
            return defaultValue;
        }
        // A value that is not a LocalTime is read as whole seconds after midnight. For example,
        // 30600 gives 08:30.
        if (value instanceof LocalTime) {
            return (LocalTime)value;
        }
        Integer integer;
        try {
            integer = TypeUtils.castToInt(value);
        }catch (Exception e){
            throw new WtesException(e, InfErrorCodes.PARAM_RESOLVE_ERR, paramKey);
        }
        if (integer == null) {
            return defaultValue;
        }
        // Values outside 0 to 86399 make ofSecondOfDay throw DateTimeException, and that exception
        // is not wrapped in WtesException.
        return LocalTime.ofSecondOfDay(integer);
    }

    @Override
    public Object get(String paramKey) {
        // Returns the stored object unconverted, or null when it is absent.
        return this.properties.get(paramKey);
    }

    @Override
    public Map<String, Object> getAllParams() {
        // A read-only view, so callers cannot change the stored parameters through it.
        return Collections.unmodifiableMap(this.properties);
    }

    @Override
    public boolean contains(String paramKey) {
        // Returns true even when the key maps to null, whereas the getters treat that case as
        // missing.
        return this.properties.containsKey(paramKey);
    }

}
