// Stand-in for the host platform's ORM query filter: property path, compare word, value, and/or joins.
package kd.bos.orm.query;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.EntityStore;

/**
 * Compare words: =, ==, !=, &lt;&gt;, &gt;, &gt;=, &lt;, &lt;=, in, not in, like, not like,
 * is null, is not null. Numbers compare numerically (also against numeric text), dates by time
 * (Date, LocalDate, LocalDateTime and date text alike), a reference by its id. {@code in} takes a
 * collection, an array or a single value. As in SQL, an empty value satisfies only "is null".
 * Where the path runs through an entry collection, a row matches when one entry row does.
 * {@link #and}/{@link #or} add to this filter and return it; joins are evaluated left to right.
 */
public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> nests = new ArrayList<>();

    private final List<Boolean> nestIsAnd = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp == null ? "" : cp.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
        this.value = value;
        check(this.cp);
    }

    private static void check(String cp) {
        switch (cp) {
            case "=": case "==": case "!=": case "<>": case ">": case ">=": case "<": case "<=":
            case "in": case "not in": case "like": case "not like": case "is null": case "is not null":
                return;
            default:
                throw new IllegalArgumentException("unsupported compare word: " + cp);
        }
    }

    public QFilter and(QFilter filter) {
        if (filter != null) {
            nests.add(filter);
            nestIsAnd.add(Boolean.TRUE);
        }
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        if (filter != null) {
            nests.add(filter);
            nestIsAnd.add(Boolean.FALSE);
        }
        return this;
    }

    /** Every property path this filter and its joins read. */
    public List<String> properties() {
        List<String> all = new ArrayList<>();
        all.add(property);
        for (QFilter nest : nests) {
            all.addAll(nest.properties());
        }
        return all;
    }

    /** Whether the row matches; {@code bindings} fixes the entry row used for an entry path. */
    public boolean test(DynamicObject row, Map<String, DynamicObject> bindings) {
        boolean result = testSelf(row, bindings);
        for (int i = 0; i < nests.size(); i++) {
            if (nestIsAnd.get(i)) {
                result = result && nests.get(i).test(row, bindings);
            } else {
                result = result || nests.get(i).test(row, bindings);
            }
        }
        return result;
    }

    private boolean testSelf(DynamicObject row, Map<String, DynamicObject> bindings) {
        for (Object candidate : EntityStore.values(row, property, bindings)) {
            if (candidate instanceof Collection && !(candidate instanceof DynamicObjectCollection)) {
                // a multi-value property (a list of plain values): one element must match
                for (Object item : (Collection<?>) candidate) {
                    if (compare(item)) {
                        return true;
                    }
                }
            } else if (compare(candidate)) {
                return true;
            }
        }
        return false;
    }

    private boolean compare(Object actual) {
        Object left = normalize(actual);
        if ("is null".equals(cp)) {
            return left == null;
        }
        if ("is not null".equals(cp)) {
            return left != null;
        }
        if (left == null) {
            return false;
        }
        switch (cp) {
            case "=":
            case "==":
                return equalValues(left, value);
            case "!=":
            case "<>":
                return value != null && !equalValues(left, value);
            case ">":
                return compareValues(left, value) > 0;
            case ">=":
                return compareValues(left, value) >= 0;
            case "<":
                return compareValues(left, value) < 0;
            case "<=":
                return compareValues(left, value) <= 0;
            case "in":
                return in(left);
            case "not in":
                return !in(left);
            case "like":
                return like(left);
            case "not like":
                return !like(left);
            default:
                return false;
        }
    }

    private boolean in(Object left) {
        for (Object item : items(value)) {
            if (equalValues(left, item)) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> items(Object value) {
        List<Object> items = new ArrayList<>();
        if (value instanceof Collection) {
            items.addAll((Collection<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                items.add(Array.get(value, i));
            }
        } else if (value != null) {
            items.add(value);
        }
        return items;
    }

    private boolean like(Object left) {
        if (value == null) {
            return false;
        }
        StringBuilder regex = new StringBuilder();
        for (char c : value.toString().toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                .matcher(text(left)).matches();
    }

    /** Dates to Date, numbers to BigDecimal, references to their id, chars and enums to text. */
    private static Object normalize(Object v) {
        if (v instanceof DynamicObject) {
            return normalize(((DynamicObject) v).getPkValue());
        }
        if (v instanceof Date) {
            return v;
        }
        if (v instanceof LocalDate) {
            return Date.from(((LocalDate) v).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        if (v instanceof LocalDateTime) {
            return Date.from(((LocalDateTime) v).atZone(ZoneId.systemDefault()).toInstant());
        }
        if (v instanceof Temporal) {
            return v.toString();
        }
        if (v instanceof BigDecimal) {
            return v;
        }
        if (v instanceof Double || v instanceof Float) {
            return BigDecimal.valueOf(((Number) v).doubleValue());
        }
        if (v instanceof Number) {
            return BigDecimal.valueOf(((Number) v).longValue());
        }
        if (v instanceof Character || v instanceof Enum) {
            return v.toString();
        }
        return v;
    }

    private static String text(Object v) {
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).stripTrailingZeros().toPlainString();
        }
        return String.valueOf(v);
    }

    private static boolean equalValues(Object a, Object b) {
        Object x = normalize(a);
        Object y = normalize(b);
        if (x == null || y == null) {
            return x == y;
        }
        return compareValues(x, y) == 0;
    }

    /** Orders two values as the store does (nulls first). */
    public static int compareValues(Object a, Object b) {
        Object x = normalize(a);
        Object y = normalize(b);
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (x instanceof Date || y instanceof Date) {
            Date dx = x instanceof Date ? (Date) x : parseDate(x);
            Date dy = y instanceof Date ? (Date) y : parseDate(y);
            if (dx != null && dy != null) {
                return dx.compareTo(dy);
            }
            return text(x).compareTo(text(y));
        }
        if (x instanceof Boolean || y instanceof Boolean) {
            return Boolean.compare(truth(x), truth(y));
        }
        if (x instanceof BigDecimal || y instanceof BigDecimal) {
            BigDecimal nx = number(x);
            BigDecimal ny = number(y);
            if (nx != null && ny != null) {
                return nx.compareTo(ny);
            }
        }
        return text(x).compareTo(text(y));
    }

    private static Date parseDate(Object v) {
        DynamicObject holder = new DynamicObject(null);
        holder.set("v", v);
        return holder.getDate("v");
    }

    private static boolean truth(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).signum() != 0;
        }
        String t = String.valueOf(v).trim();
        return "1".equals(t) || "true".equalsIgnoreCase(t);
    }

    private static BigDecimal number(Object v) {
        if (v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        try {
            return new BigDecimal(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(property).append(' ').append(cp);
        if (!cp.endsWith("null")) {
            sb.append(' ').append(format(value));
        }
        for (int i = 0; i < nests.size(); i++) {
            sb.append(nestIsAnd.get(i) ? " and (" : " or (").append(nests.get(i)).append(')');
        }
        return sb.toString();
    }

    private static String format(Object v) {
        if (v instanceof Date) {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date) v);
        }
        if (v instanceof Collection || (v != null && v.getClass().isArray())) {
            List<String> parts = new ArrayList<>();
            for (Object item : items(v)) {
                parts.add(format(item));
            }
            return parts.toString();
        }
        if (v instanceof String) {
            return "'" + v + "'";
        }
        return String.valueOf(v);
    }
}
