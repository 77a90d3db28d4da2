// Stand-in for the host platform's database: one in-memory store of rows by entity number.
package kd.bos.orm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;

/**
 * Rows are {@link DynamicObject}s filed under their entity number. The lists are live
 * (copy-on-write, so readers may iterate while others write); writes through this class are
 * serialised per entity. The service helper stand-ins copy rows in and out, so a caller changes
 * the store only by saving, updating or deleting.
 * <p>
 * Data file ({@link #load}): {@code { "entity_number": [ {row}, ... ], ... }}. In a row a nested
 * object is a reference, an array of objects an entry collection, "yyyy-MM-dd" and
 * "yyyy-MM-dd HH:mm:ss" strings are dates, integral numbers are Long, decimals BigDecimal. Keys
 * whose value is not an array are skipped. Rows without an id get one. Loading adds to what the
 * store holds.
 * <p>
 * A dotted path runs on through a base-data property that holds a bare id when the metadata rows
 * of entity "bos_basedataprop" (entity, property, refentity) declare the entity it refers to.
 */
public final class EntityStore {

    private static final Map<String, List<DynamicObject>> STORE = new ConcurrentHashMap<>();

    /**
     * Entity metadata: one row per base-data property whose rows hold the referenced row's bare id,
     * { "entity": "...", "property": "...", "refentity": "..." }.
     */
    public static final String REF_ENTITY = "bos_basedataprop";

    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    private static final Pattern DATE_TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");

    private EntityStore() {
    }

    /** The live list of rows of an entity, created empty when missing. */
    public static List<DynamicObject> rows(String entityNumber) {
        return STORE.computeIfAbsent(entityNumber, k -> new CopyOnWriteArrayList<>());
    }

    /** Entity numbers that hold rows, sorted. */
    public static Set<String> entityNumbers() {
        Set<String> numbers = new TreeSet<>();
        for (Map.Entry<String, List<DynamicObject>> entry : STORE.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                numbers.add(entry.getKey());
            }
        }
        return Collections.unmodifiableSet(numbers);
    }

    public static void clear() {
        STORE.clear();
    }

    public static long newId() {
        return ID.genLongId();
    }

    /** Adds the row, or replaces the row with the same id; a row without id gets a new one. */
    public static DynamicObject save(String entity, DynamicObject row) {
        saveAll(entity, Collections.singletonList(row));
        return row;
    }

    /** {@link #save} for many rows at once. The rows themselves are stored. */
    public static void saveAll(String entity, Collection<DynamicObject> newRows) {
        List<DynamicObject> list = rows(entity);
        synchronized (list) {
            Map<Long, Integer> index = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                index.put(idOf(list.get(i)), i);
            }
            List<DynamicObject> added = new ArrayList<>();
            for (DynamicObject row : newRows) {
                if (row == null) {
                    continue;
                }
                assignIds(row);
                long id = idOf(row);
                Integer at = index.get(id);
                if (at != null) {
                    list.set(at, row);
                } else {
                    index.put(id, list.size() + added.size());
                    added.add(row);
                }
            }
            list.addAll(added);
        }
    }

    /** Gives the row, and its entry rows, an id where it has none. */
    public static void assignIds(DynamicObject row) {
        if (idOf(row) == 0L) {
            row.set("id", newId());
        }
        for (Object value : row.getValues().values()) {
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject entry : (DynamicObjectCollection) value) {
                    if (entry != null) {
                        assignIds(entry);
                    }
                }
            }
        }
    }

    static long idOf(DynamicObject row) {
        Object pk = row.getPkValue();
        if (pk instanceof Number) {
            return ((Number) pk).longValue();
        }
        if (pk instanceof String && !((String) pk).trim().isEmpty()) {
            try {
                return Long.parseLong(((String) pk).trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    /** The stored row with the given id, or null. */
    public static DynamicObject find(String entity, Object id) {
        long wanted = id instanceof DynamicObject ? idOf((DynamicObject) id) : toLong(id);
        for (DynamicObject row : rows(entity)) {
            if (idOf(row) == wanted) {
                return row;
            }
        }
        return null;
    }

    private static long toLong(Object id) {
        if (id instanceof Number) {
            return ((Number) id).longValue();
        }
        return id == null ? 0L : Long.parseLong(id.toString().trim());
    }

    /** The stored rows (not copies) that match every filter; null filters are skipped. */
    public static List<DynamicObject> query(String entity, QFilter... filters) {
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : rows(entity)) {
            if (matches(row, filters, Collections.emptyMap())) {
                result.add(row);
            }
        }
        return result;
    }

    /** Removes the rows that match every filter; returns how many. */
    public static int delete(String entity, QFilter... filters) {
        List<DynamicObject> list = rows(entity);
        synchronized (list) {
            int before = list.size();
            list.removeIf(row -> matches(row, filters, Collections.emptyMap()));
            return before - list.size();
        }
    }

    /** Removes the rows with the given ids (ids or rows); returns how many. */
    public static int deleteByIds(String entity, Collection<?> ids) {
        Set<Long> wanted = new LinkedHashSet<>();
        for (Object id : ids) {
            if (id != null) {
                wanted.add(id instanceof DynamicObject ? idOf((DynamicObject) id) : toLong(id));
            }
        }
        List<DynamicObject> list = rows(entity);
        synchronized (list) {
            int before = list.size();
            list.removeIf(row -> wanted.contains(idOf(row)));
            return before - list.size();
        }
    }

    public static boolean matches(DynamicObject row, QFilter[] filters, Map<String, DynamicObject> bindings) {
        if (filters == null) {
            return true;
        }
        for (QFilter filter : filters) {
            if (filter != null && !filter.test(row, bindings)) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- paths

    /**
     * Every value that a dotted path reaches from the row: one per entry row where the path runs
     * through an entry collection (the bound row only, when {@code bindings} holds one for that
     * collection's path), a single null where it runs through a missing value or an empty entry.
     */
    public static List<Object> values(DynamicObject row, String path, Map<String, DynamicObject> bindings) {
        List<Object> out = new ArrayList<>(2);
        String[] segs = path.trim().split("\\.");
        walk(row, segs, 0, "", bindings, out);
        return out;
    }

    private static void walk(Object current, String[] segs, int i, String prefix,
                             Map<String, DynamicObject> bindings, List<Object> out) {
        if (current instanceof DynamicObjectCollection) {
            DynamicObject bound = bindings.get(prefix);
            if (bound != null) {
                walk(bound, segs, i, prefix, bindings, out);
                return;
            }
            DynamicObjectCollection rows = (DynamicObjectCollection) current;
            if (rows.isEmpty() && i < segs.length) {
                out.add(null);
            }
            if (i == segs.length) {
                out.add(current);
                return;
            }
            for (DynamicObject row : rows) {
                walk(row, segs, i, prefix, bindings, out);
            }
            return;
        }
        if (i == segs.length) {
            out.add(current);
            return;
        }
        if (current == null) {
            out.add(null);
            return;
        }
        String seg = segs[i];
        if (current instanceof DynamicObject) {
            DynamicObject row = (DynamicObject) current;
            if (i < segs.length - 1) {
                String rest = String.join(".", java.util.Arrays.copyOfRange(segs, i, segs.length));
                if (row.containsProperty(rest)) {
                    out.add(row.get(rest));
                    return;
                }
            }
            String next = prefix.isEmpty() ? seg.toLowerCase(Locale.ROOT) : prefix + "." + seg.toLowerCase(Locale.ROOT);
            Object value = row.get(seg);
            if (value instanceof Number && i < segs.length - 1 && !"id".equalsIgnoreCase(segs[i + 1])) {
                // a base-data reference held as its bare id: read on in the row it refers to
                DynamicObject target = referencedRow(row, seg, (Number) value);
                value = target == null ? value : target;
            }
            walk(value, segs, i + 1, next, bindings, out);
            return;
        }
        if (current instanceof Number && "id".equalsIgnoreCase(seg)) {
            walk(current, segs, i + 1, prefix, bindings, out);
            return;
        }
        out.add(null);
    }

    /**
     * The row that a base-data property holding a bare id refers to, as the entity metadata rows
     * of {@link #REF_ENTITY} declare it (entity, property, refentity); null when undeclared.
     */
    private static DynamicObject referencedRow(DynamicObject row, String property, Number id) {
        String entity = row.getDataEntityType() == null ? null : row.getDataEntityType().getName();
        for (DynamicObject ref : rows(REF_ENTITY)) {
            if (ref.getString("entity").equalsIgnoreCase(String.valueOf(entity))
                    && ref.getString("property").equalsIgnoreCase(property)) {
                return find(ref.getString("refentity"), id);
            }
        }
        return null;
    }

    /** The first value a path reaches (see {@link #values}). */
    public static Object value(DynamicObject row, String path, Map<String, DynamicObject> bindings) {
        List<Object> all = values(row, path, bindings);
        for (Object v : all) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The path of the first entry collection on the way of a dotted path, or null. */
    private static String entryPath(DynamicObject row, String path) {
        String[] segs = path.trim().split("\\.");
        Object current = row;
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < segs.length && current instanceof DynamicObject; i++) {
            DynamicObject obj = (DynamicObject) current;
            if (!obj.containsProperty(segs[i])) {
                return null;
            }
            current = obj.get(segs[i]);
            if (prefix.length() > 0) {
                prefix.append('.');
            }
            prefix.append(segs[i].toLowerCase(Locale.ROOT));
            if (current instanceof DynamicObjectCollection) {
                return i < segs.length - 1 ? prefix.toString() : null;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- selects

    /** One field of a select list: an expression (a path or a number) and its alias, if any. */
    private static final class Field {
        final String expr;
        final String alias;

        Field(String expr, String alias) {
            this.expr = expr;
            this.alias = alias;
        }

        String name() {
            return alias != null ? alias : expr;
        }

        Object literal() {
            try {
                BigDecimal number = new BigDecimal(expr);
                if (number.scale() <= 0) {
                    long v = number.longValueExact();
                    return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (Object) (int) v : (Object) v;
                }
                return number;
            } catch (NumberFormatException | ArithmeticException e) {
                return null;
            }
        }
    }

    /** Parses "a, b.c, d e, f.g as h" into fields. */
    private static List<Field> parseFields(String selectFields) {
        List<Field> fields = new ArrayList<>();
        if (selectFields == null) {
            return fields;
        }
        for (String part : selectFields.split(",")) {
            String text = part.trim();
            if (text.isEmpty()) {
                continue;
            }
            String[] words = text.split("\\s+");
            if (words.length == 1) {
                fields.add(new Field(words[0], null));
            } else if (words.length == 3 && "as".equalsIgnoreCase(words[1])) {
                fields.add(new Field(words[0], words[2]));
            } else {
                fields.add(new Field(words[0], words[words.length - 1]));
            }
        }
        return fields;
    }

    /**
     * Rows of an entity that match the filters, as copies of the whole rows typed by the entity,
     * with aliased fields also set under their alias; sorted by {@code orderBy}
     * ("a, b desc") when given.
     */
    public static List<DynamicObject> select(String entity, String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectType type = MetadataServiceHelper.getDataEntityType(entity);
        List<Field> fields = parseFields(selectFields);
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : rows(entity)) {
            if (!matches(row, filters, Collections.emptyMap())) {
                continue;
            }
            DynamicObject copy = row.copyAs(type);
            for (Field field : fields) {
                if (field.alias != null) {
                    Object literal = field.literal();
                    copy.set(field.alias, literal != null ? literal : value(row, field.expr, Collections.emptyMap()));
                }
            }
            result.add(copy);
        }
        sort(result, orderBy, Collections.emptyMap());
        return result;
    }

    /**
     * Flat rows, as a database query gives them: one row per combination of the entry rows that
     * the fields and filters reach (one row with empty entry values where an entry is empty),
     * holding only the select fields under their alias (or as written); references read as their
     * id.
     */
    public static List<DynamicObject> selectFlat(String entity, String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectType type = MetadataServiceHelper.getDataEntityType(entity);
        List<Field> fields = parseFields(selectFields);
        List<String> paths = new ArrayList<>();
        for (Field field : fields) {
            paths.add(field.expr);
        }
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null) {
                    paths.addAll(filter.properties());
                }
            }
        }
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : rows(entity)) {
            Set<String> entries = new LinkedHashSet<>();
            for (String path : paths) {
                String entry = entryPath(row, path);
                if (entry != null) {
                    entries.add(entry);
                }
            }
            List<Map<String, DynamicObject>> combos = new ArrayList<>();
            combos.add(new HashMap<>());
            for (String entry : entries) {
                Object coll = value(row, entry, Collections.emptyMap());
                List<Map<String, DynamicObject>> next = new ArrayList<>();
                for (Map<String, DynamicObject> combo : combos) {
                    if (!(coll instanceof DynamicObjectCollection) || ((DynamicObjectCollection) coll).isEmpty()) {
                        next.add(combo);
                        continue;
                    }
                    for (DynamicObject entryRow : (DynamicObjectCollection) coll) {
                        Map<String, DynamicObject> bound = new HashMap<>(combo);
                        bound.put(entry, entryRow);
                        next.add(bound);
                    }
                }
                combos = next;
            }
            for (Map<String, DynamicObject> combo : combos) {
                if (!matches(row, filters, combo)) {
                    continue;
                }
                DynamicObject flat = new DynamicObject(type);
                for (Field field : fields) {
                    Object literal = field.literal();
                    Object v = literal != null ? literal : value(row, field.expr, combo);
                    if (v instanceof DynamicObject) {
                        v = ((DynamicObject) v).getPkValue();
                    }
                    flat.set(field.name(), v);
                }
                result.add(flat);
            }
        }
        sort(result, orderBy, Collections.emptyMap());
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void sort(List<DynamicObject> rows, String orderBy, Map<String, DynamicObject> bindings) {
        if (orderBy == null || orderBy.trim().isEmpty()) {
            return;
        }
        Comparator<DynamicObject> comparator = null;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            String path = words[0];
            boolean desc = words.length > 1 && "desc".equalsIgnoreCase(words[1]);
            Comparator<DynamicObject> one = (a, b) -> QFilter.compareValues(value(a, path, bindings), value(b, path, bindings));
            if (desc) {
                one = one.reversed();
            }
            comparator = comparator == null ? one : comparator.thenComparing(one);
        }
        if (comparator != null) {
            rows.sort(comparator);
        }
    }

    // ---------------------------------------------------------------- loading

    /** Fills the store from a JSON data file (see the class comment). */
    public static void load(InputStream json) {
        String text;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = json.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file", e);
        }
        JSONObject root = JSON.parseObject(text, Feature.OrderedField);
        for (Map.Entry<String, Object> entity : root.entrySet()) {
            if (!(entity.getValue() instanceof JSONArray)) {
                continue;
            }
            DynamicObjectType type = MetadataServiceHelper.getDataEntityType(entity.getKey());
            List<DynamicObject> loaded = new ArrayList<>();
            for (Object item : (JSONArray) entity.getValue()) {
                if (item instanceof JSONObject) {
                    loaded.add(toRow((JSONObject) item, type));
                }
            }
            saveAll(entity.getKey(), loaded);
        }
    }

    private static DynamicObject toRow(JSONObject json, DynamicObjectType type) {
        DynamicObject row = new DynamicObject(type);
        for (Map.Entry<String, Object> property : json.entrySet()) {
            row.set(property.getKey(), convert(property.getKey(), property.getValue()));
        }
        return row;
    }

    private static Object convert(String name, Object value) {
        if (value instanceof JSONObject) {
            return toRow((JSONObject) value, new DynamicObjectType(name));
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            boolean rows = true;
            for (Object item : array) {
                rows &= item instanceof JSONObject;
            }
            if (rows) {
                DynamicObjectType rowType = new DynamicObjectType(name);
                DynamicObjectCollection collection = new DynamicObjectCollection(rowType);
                for (Object item : array) {
                    collection.add(toRow((JSONObject) item, rowType));
                }
                return collection;
            }
            List<Object> list = new ArrayList<>(array.size());
            for (Object item : array) {
                list.add(convert(name, item));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof BigInteger) {
            return ((BigInteger) value).longValue();
        }
        if (value instanceof String) {
            String text = (String) value;
            if (DATE.matcher(text).matches() || DATE_TIME.matcher(text).matches()) {
                try {
                    return org.apache.commons.lang3.time.DateUtils.parseDateStrictly(text,
                            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                } catch (java.text.ParseException e) {
                    return text;
                }
            }
        }
        return value;
    }
}
