// Stand-in for the host platform's dynamic object: a row of an entity, a bag of named properties.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.serializer.SerializerFeature;
import org.apache.commons.lang3.time.DateUtils;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/**
 * Property names are case-insensitive. A property holds a plain value, a reference (another
 * DynamicObject) or an entry collection (DynamicObjectCollection). {@link #get(String)} reads
 * dotted paths through references ({@code stepid.number}); {@code f_id} reads the id of reference
 * {@code f}. A reference may also be held as its bare id (a number).
 */
public class DynamicObject implements JSONAware {

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private final DynamicObjectType type;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    /** The stored properties, in the order they were first set. */
    public Map<String, Object> getValues() {
        return values;
    }

    public boolean containsProperty(String name) {
        synchronized (values) {
            return values.containsKey(key(name));
        }
    }

    public void set(String name, Object value) {
        synchronized (values) {
            values.put(key(name), value);
        }
    }

    private Object own(String name) {
        synchronized (values) {
            return values.get(key(name));
        }
    }

    private boolean owns(String name) {
        synchronized (values) {
            return values.containsKey(key(name));
        }
    }

    /** The value of a property or dotted path; null when missing. */
    public Object get(String name) {
        if (owns(name)) {
            return own(name);
        }
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object head = get(name.substring(0, dot));
            return readPath(head, name.substring(dot + 1));
        }
        String lower = key(name);
        if (lower.endsWith("_id") && lower.length() > 3) {
            Object ref = get(name.substring(0, name.length() - 3));
            if (ref instanceof DynamicObject) {
                return ((DynamicObject) ref).getPkValue();
            }
            if (ref instanceof Number) {
                return ref;
            }
        }
        return null;
    }

    private static Object readPath(Object head, String rest) {
        if (head instanceof DynamicObject) {
            return ((DynamicObject) head).get(rest);
        }
        if (head instanceof DynamicObjectCollection) {
            for (DynamicObject row : (DynamicObjectCollection) head) {
                Object value = row.get(rest);
                if (value != null) {
                    return value;
                }
            }
            return null;
        }
        if (head instanceof Number && "id".equalsIgnoreCase(rest)) {
            return head;
        }
        return null;
    }

    public Object getPkValue() {
        return own("id");
    }

    public long getLong(String name) {
        return toLong(get(name));
    }

    public int getInt(String name) {
        return (int) toLong(get(name));
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        return false;
    }

    /** A missing property reads as the empty string. */
    public String getString(String name) {
        Object value = get(name);
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof DynamicObject) {
            Object pk = ((DynamicObject) value).getPkValue();
            return pk == null ? "" : pk.toString();
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Date) {
            return new java.text.SimpleDateFormat(DATE_PATTERNS[0]).format((Date) value);
        }
        if (value instanceof LocaleString) {
            return ((LocaleString) value).getLocaleValue();
        }
        return value.toString();
    }

    public LocaleString getLocaleString(String name) {
        Object value = get(name);
        if (value instanceof LocaleString) {
            return (LocaleString) value;
        }
        return new LocaleString(value == null ? null : getString(name));
    }

    /** A missing number reads as zero. */
    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Double || value instanceof Float) {
            return BigDecimal.valueOf(((Number) value).doubleValue());
        }
        if (value instanceof Number) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            return new BigDecimal(((String) value).trim());
        }
        return BigDecimal.ZERO;
    }

    /** A date property; a value that is not a date (or a date text) reads as null. */
    public Date getDate(String name) {
        return toDate(get(name));
    }

    public DynamicObject getDynamicObject(String name) {
        return toReference(get(name), name);
    }

    /** The reference held by the property at the given position (in the order set). */
    public DynamicObject getDynamicObject(int index) {
        Map.Entry<String, Object> entry;
        synchronized (values) {
            List<Map.Entry<String, Object>> entries = new ArrayList<>(values.entrySet());
            entry = entries.get(index);
        }
        return toReference(entry.getValue(), entry.getKey());
    }

    /** The entry collection of a property, created empty (and kept) when missing. */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        if (value instanceof DynamicObjectCollection) {
            return (DynamicObjectCollection) value;
        }
        if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
            DynamicObjectCollection collection = new DynamicObjectCollection(new DynamicObjectType(name));
            for (Object item : (Collection<?>) value) {
                DynamicObject row = toReference(item, name);
                if (row != null) {
                    collection.add(row);
                }
            }
            return collection;
        }
        synchronized (values) {
            Object again = values.get(key(name));
            if (again instanceof DynamicObjectCollection) {
                return (DynamicObjectCollection) again;
            }
            DynamicObjectCollection collection = new DynamicObjectCollection(new DynamicObjectType(name));
            if (name.indexOf('.') < 0) {
                values.put(key(name), collection);
            }
            return collection;
        }
    }

    private static DynamicObject toReference(Object value, String name) {
        if (value instanceof DynamicObject) {
            return (DynamicObject) value;
        }
        if (value instanceof Number && ((Number) value).longValue() != 0) {
            // a reference held as its bare id
            DynamicObject ref = new DynamicObject(new DynamicObjectType(name));
            ref.set("id", ((Number) value).longValue());
            return ref;
        }
        return null;
    }

    static long toLong(Object value) {
        if (value == null) {
            return 0L;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof DynamicObject) {
            return toLong(((DynamicObject) value).getPkValue());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return 0L;
        }
        return new BigDecimal(text).longValue();
    }

    static Date toDate(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof LocalDateTime) {
            return Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
        }
        if (value instanceof LocalDate) {
            return Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            try {
                return DateUtils.parseDateStrictly(((String) value).trim(), DATE_PATTERNS);
            } catch (java.text.ParseException e) {
                return null;
            }
        }
        return null;
    }

    /** A copy of this row: own map and entry rows copied, references shared. */
    public DynamicObject copy() {
        return copyAs(type);
    }

    /** A copy of this row with another type. */
    public DynamicObject copyAs(DynamicObjectType newType) {
        DynamicObject copy = new DynamicObject(newType);
        List<Map.Entry<String, Object>> entries;
        synchronized (values) {
            entries = new ArrayList<>(values.entrySet());
        }
        for (Map.Entry<String, Object> entry : entries) {
            Object value = entry.getValue();
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection source = (DynamicObjectCollection) value;
                DynamicObjectCollection target = new DynamicObjectCollection(source.getDynamicObjectType());
                for (DynamicObject row : source) {
                    target.add(row == null ? null : row.copy());
                }
                value = target;
            }
            copy.values.put(entry.getKey(), value);
        }
        return copy;
    }

    @Override
    public String toJSONString() {
        Map<String, Object> map;
        synchronized (values) {
            map = new LinkedHashMap<>(values);
        }
        return JSON.toJSONString(map, SerializerFeature.WriteDateUseDateFormat,
                SerializerFeature.DisableCircularReferenceDetect);
    }

    @Override
    public String toString() {
        return (type == null ? "" : type.getName()) + toJSONString();
    }
}
