// Stand-in for the base module's condition evaluator, shared by the person filter and the rule engine.
package kd.wtc.wtbs.business.personfilter.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * A condition text is JSON in the shape the engine's own filters use:
 * <pre>
 * { "conditionList": [ { "name": "c1", "param": "attmethod", "paramType": "string",
 *                        "operators": "==", "value": "1" }, ... ],
 *   "conditionExpressStr": "c1 and (c2 or c3)" }
 * </pre>
 * Operators: ==, =, !=, &lt;&gt;, in, not_in, is_null, is_not_null, &gt;, &gt;=, &lt;, &lt;=, like, not_like.
 * "in" values are comma separated. A reference value (DynamicObject) compares by its id, a date as
 * yyyy-MM-dd (or yyyy-MM-dd HH:mm:ss when it has a time), a boolean also equals "1"/"0". The
 * expression joins condition names with and/or (and binds tighter) and parentheses; an empty
 * expression means all conditions must hold.
 */
public final class ConditionExpression {

    private final List<Condition> conditions;

    private final String expression;

    private ConditionExpression(List<Condition> conditions, String expression) {
        this.conditions = conditions;
        this.expression = expression;
    }

    /**
     * Parses a condition text; a blank text gives an expression that holds for everything.
     */
    public static ConditionExpression parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new ConditionExpression(Collections.emptyList(), "");
        }
        JSONObject json = JSON.parseObject(text);
        List<Condition> list = new ArrayList<>();
        JSONArray array = json.getJSONArray("conditionList");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new Condition(item.getString("name"), item.getString("param"), item.getString("operators"),
                        item.getString("value")));
            }
        }
        String express = json.getString("conditionExpressStr");
        return new ConditionExpression(list, express == null ? "" : express.trim());
    }

    /**
     * Evaluates the expression; valueOfParam gives the value of a condition's param.
     */
    public boolean test(Function<String, Object> valueOfParam) {
        return test(valueOfParam, condition -> false);
    }

    /**
     * Evaluates the expression, counting the conditions that the predicate accepts as met.
     */
    public boolean test(Function<String, Object> valueOfParam, Predicate<Condition> heldAnyway) {
        Map<String, Boolean> results = new HashMap<>(conditions.size() * 2);
        for (Condition condition : conditions) {
            boolean result = heldAnyway.test(condition) || condition.test(valueOfParam.apply(condition.param));
            if (condition.name != null) {
                results.put(condition.name, result);
            }
            if (expression.isEmpty() && !result) {
                return false;
            }
        }
        if (expression.isEmpty()) {
            return true;
        }
        return new Parser(tokenize(expression), results).parseOr();
    }

    /** One condition of the list. */
    public static final class Condition {

        private final String name;
        private final String param;
        private final String operators;
        private final String value;

        Condition(String name, String param, String operators, String value) {
            this.name = name;
            this.param = param;
            this.operators = operators == null ? "==" : operators.trim().toLowerCase();
            this.value = value;
        }

        public String getParam() {
            return param;
        }

        boolean test(Object actual) {
            List<Object> actuals = flatten(actual);
            switch (operators) {
                case "==":
                case "=":
                case "in":
                    return actuals.stream().anyMatch(a -> values().stream().anyMatch(v -> same(a, v)));
                case "!=":
                case "<>":
                case "not_in":
                    return actuals.stream().noneMatch(a -> values().stream().anyMatch(v -> same(a, v)));
                case "is_null":
                    return actuals.stream().allMatch(a -> text(a).isEmpty());
                case "is_not_null":
                    return actuals.stream().anyMatch(a -> !text(a).isEmpty());
                case "like":
                    return actuals.stream().anyMatch(a -> value != null && text(a).contains(value.trim()));
                case "not_like":
                    return actuals.stream().noneMatch(a -> value != null && text(a).contains(value.trim()));
                case ">":
                    return actuals.stream().anyMatch(a -> compare(a) > 0);
                case ">=":
                    return actuals.stream().anyMatch(a -> compare(a) >= 0 && compare(a) != Integer.MIN_VALUE);
                case "<":
                    return actuals.stream().anyMatch(a -> compare(a) < 0 && compare(a) != Integer.MIN_VALUE);
                case "<=":
                    return actuals.stream().anyMatch(a -> compare(a) <= 0 && compare(a) != Integer.MIN_VALUE);
                default:
                    return false;
            }
        }

        private List<String> values() {
            if (value == null) {
                return Collections.singletonList("");
            }
            if ("in".equals(operators) || "not_in".equals(operators)) {
                return Arrays.stream(value.split(",")).map(String::trim).collect(Collectors.toList());
            }
            return Collections.singletonList(value.trim());
        }

        /** Sign of actual minus value; Integer.MIN_VALUE when the two cannot be ordered. */
        private int compare(Object actual) {
            String left = text(actual);
            String right = value == null ? "" : value.trim();
            if (left.isEmpty() || right.isEmpty()) {
                return Integer.MIN_VALUE;
            }
            BigDecimal l = number(left);
            BigDecimal r = number(right);
            if (l != null && r != null) {
                return l.compareTo(r);
            }
            return Integer.signum(left.compareTo(right));
        }
    }

    private static List<Object> flatten(Object actual) {
        if (actual instanceof Collection) {
            List<Object> list = new ArrayList<>((Collection<?>) actual);
            return list.isEmpty() ? Collections.singletonList(null) : list;
        }
        if (actual instanceof Object[]) {
            Object[] array = (Object[]) actual;
            return array.length == 0 ? Collections.singletonList(null) : Arrays.asList(array);
        }
        return Collections.singletonList(actual);
    }

    private static boolean same(Object actual, String expected) {
        if (actual instanceof Boolean) {
            boolean flag = (Boolean) actual;
            return flag ? ("true".equalsIgnoreCase(expected) || "1".equals(expected))
                    : ("false".equalsIgnoreCase(expected) || "0".equals(expected));
        }
        String text = text(actual);
        if (text.equals(expected)) {
            return true;
        }
        BigDecimal l = number(text);
        BigDecimal r = number(expected);
        return l != null && r != null && l.compareTo(r) == 0;
    }

    /** The text a value compares as; null is "". */
    static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof DynamicObject) {
            Object pk = ((DynamicObject) value).getPkValue();
            return pk == null ? "" : pk.toString();
        }
        if (value instanceof Date) {
            Date date = (Date) value;
            String full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            return full.endsWith(" 00:00:00") ? full.substring(0, 10) : full;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value.toString().trim();
    }

    private static BigDecimal number(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> tokenize(String express) {
        List<String> tokens = new ArrayList<>();
        int i = 0;
        int length = express.length();
        while (i < length) {
            char ch = express.charAt(i);
            if (Character.isWhitespace(ch)) {
                i++;
            } else if (ch == '(' || ch == ')') {
                tokens.add(String.valueOf(ch));
                i++;
            } else if (ch == '&' || ch == '|') {
                tokens.add(ch == '&' ? "and" : "or");
                i++;
                while (i < length && express.charAt(i) == ch) {
                    i++;
                }
            } else {
                int start = i;
                while (i < length && !Character.isWhitespace(express.charAt(i)) && "()&|".indexOf(express.charAt(i)) < 0) {
                    i++;
                }
                String word = express.substring(start, i);
                String lower = word.toLowerCase();
                tokens.add("and".equals(lower) || "or".equals(lower) ? lower : word);
            }
        }
        return tokens;
    }

    /** Recursive descent over the tokens: or of ands of terms. */
    private static final class Parser {

        private final List<String> tokens;
        private final Map<String, Boolean> results;
        private int pos;

        Parser(List<String> tokens, Map<String, Boolean> results) {
            this.tokens = tokens;
            this.results = results;
        }

        boolean parseOr() {
            boolean value = parseAnd();
            while (pos < tokens.size() && "or".equals(tokens.get(pos))) {
                pos++;
                boolean right = parseAnd();
                value = value || right;
            }
            return value;
        }

        private boolean parseAnd() {
            boolean value = parseTerm();
            while (pos < tokens.size() && "and".equals(tokens.get(pos))) {
                pos++;
                boolean right = parseTerm();
                value = value && right;
            }
            return value;
        }

        private boolean parseTerm() {
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("condition expression ends too early: " + tokens);
            }
            String token = tokens.get(pos++);
            if ("(".equals(token)) {
                boolean value = parseOr();
                if (pos < tokens.size() && ")".equals(tokens.get(pos))) {
                    pos++;
                }
                return value;
            }
            Boolean value = results.get(token);
            return value != null && value;
        }
    }
}
