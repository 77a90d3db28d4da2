/*
 * Evaluates a boolean expression whose tokens are separated by spaces against a JSON text.
 * calculate splits the pattern into tokens, and generateReversePolish reorders them into postfix
 * order using operatorMap priorities. calculate then runs the postfix list on a stack, resolving
 * $-prefixed operands from the JSON through getValueFromContext and combining pairs with operate.
 * Every intermediate result is the text "true" or "false", so comparisons feed and/or directly.
 */
package kd.wtc.wtes.business.model.util;

import com.alibaba.fastjson.JSONPath;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ParserUtil {

    /**
     * A smaller number means tighter binding: comparisons (6) bind before equality and contains
     * (7), which bind before and (11), then or (12). Keys are lowercase and every lookup
     * lowercases the token, so operators match in any case.
     */
    private static Map<String, Integer> operatorMap = null;

    static {
        operatorMap = new HashMap<>();
        //关联符
        operatorMap.put("(", 1);
        operatorMap.put(")", 1);
        //逻辑与、 或
        operatorMap.put("and", 11);
        operatorMap.put("or", 12);
        //关系运算符
        operatorMap.put("==", 7);
        operatorMap.put("!=", 7);
        operatorMap.put(">", 6);
        operatorMap.put(">=", 6);
        operatorMap.put("<", 6);
        operatorMap.put("<=", 6);
        operatorMap.put("contains", 7);
        operatorMap.put("containsnot", 7);
    }

    enum Op {
        GT(">"), GE(">="), LT("<"), LE("<="), EQ("=="), NE("!="), AND("and"), OR("or"), CONTAINS("contains"), CONTAINS_NOT("containsnot");
        private String operator;
        Op(String operator) {
            this.operator = operator;
        }
        public String getOperator() {
            return operator;
        }
        public static Op getByOperator(String operator) {
            if (operator == null || operator.length() == 0) {
                return null;
            }
            for(Op op : values()) {
                if (op.getOperator().equalsIgnoreCase(operator)) {
                    return op;
                }
            }
            return null;
        }
    }

    /**
     * Splitting on single spaces means operators and parentheses must be surrounded by spaces, so
     * "(a" stays one operand token. Empty pieces from repeated spaces are dropped.
     */
    private ArrayList<String> getTokens(String pattern) {
        String[] splitArr = pattern.split(" ");
        ArrayList<String> tokens = Lists.newArrayListWithExpectedSize(splitArr.length);
        for (String split : splitArr) {
            String trim = split.trim();
            //过滤空字符
            if (trim != null && trim.length() != 0) {
                tokens.add(trim);
            }
        }
        return tokens;
    }

    public boolean calculate(String pattern, String log) throws Exception {
        Stack<String> stack = new Stack<>();
        ArrayList<String> tokens = generateReversePolish(getTokens(pattern));
        for (String token : tokens) {
            //遇到操作数入栈
            if (!operatorMap.containsKey(token.toLowerCase())) {
                stack.push(token);
            } else {
                //遇到符号出栈
                //获取变量值（如果是$，$为整个对象；如果是$.xxx，从json对象中获取相应的值；否则，原值不变。
                String right = getValueFromContext(stack.pop(), log);
                // The upper value is the right side and the one beneath it is the left, matching
                // postfix order. An operator with fewer than two values below it makes pop throw
                // EmptyStackException.
                String left = getValueFromContext(stack.pop(), log);
                if (left == null || right == null) {
                    throw new Exception("explan existed null");
                }
                //计算的结果放入栈
                stack.push(String.valueOf(operate(left, right, token)));
            }
        }
        // The result is true only when exactly one value remains and it reads "true" ignoring
        // case; an empty pattern leaves the stack empty and gives false. Example: with log
        // {"a":5,"b":1}, the pattern "$.a > 1 and $.b < 2" is reordered to $.a 1 > $.b 2 < and,
        // which evaluates to true.
        return stack.size() == 1 && stack.pop().equalsIgnoreCase("true");
    }

    /**
     * 从变量池中获取值
     */
    private String getValueFromContext(String variable, String log) {
        // A token with no "$" is a literal, "$" alone stands for the whole log, and a token
        // holding "$." is read with fastjson JSONPath. String.valueOf turns a null read into the
        // text "null", so this method returns null only for other $-tokens such as "a$b".
        if (!variable.contains("$")) {
            return variable;
        }

        if (variable.equalsIgnoreCase("$")) {
            return log;
        }

        if (variable.contains("$.")) {
            return String.valueOf(JSONPath.read(log, variable));
        }
        return null;
    }

    /**
     * 生成逆波兰表达式
     */
    private ArrayList<String> generateReversePolish(ArrayList<String> tokens) throws Exception {
        // numberStack ends up holding the postfix sequence from bottom to top, and it is copied
        // out in that order at the end.
        Stack<String> operatorStack = new Stack();
        Stack<String> numberStack = new Stack();
        for (String token : tokens) {
            //判断它是不是运算符
            if (!operatorMap.containsKey(token.toLowerCase())) {
                numberStack.push(token);
            } else {
                if (operatorStack.empty()) {
                    //若为空，直接压入
                    operatorStack.push(token);
                } else {
                    //判断是否是右括号")"
                    if (")".equals(token)) {
                        // A ")" pops operators into the output until the matching "(", which is
                        // dropped. With no "(" left, the pop throws, and the error is rethrown as
                        // an Exception.
                        String popToken = null;
                        try {
                            while (!"(".equals((popToken = operatorStack.pop()))) {
                                //入numberStack栈
                                numberStack.push(popToken);
                            }
                        } catch (EmptyStackException e) {
                            throw new Exception("invalid expression:  '", e);
                        }
                        continue;
                    }
                    // When the incoming operator binds at least as tightly as the top one (number
                    // <=), it is pushed on top, so equal priorities group from the right.
                    // Otherwise every tighter operator above the nearest "(" moves to the output
                    // first. For "a or b and c", "and" (11) is pushed over "or" (12), giving a b c
                    // and or, which reads as a or (b and c).
                    String preOperator = operatorStack.peek();
                    //若为(，直接压入
                    if ("(".equals(preOperator)) {
                        operatorStack.push(token);
                    } else if (operatorMap.get(token.toLowerCase()) <= operatorMap.get(preOperator.toLowerCase())) {
                        //数值越小优先级越高；优先级比栈顶运算符相等或高时，压入运算符栈
                        operatorStack.push(token);

                    } else {
                        //否则，将优先级更高的栈顶运算符依次弹出并压入numberStack，再压入当前运算符
                        while (!operatorStack.empty() && !"(".equals(operatorStack.peek())
                                && operatorMap.get(token.toLowerCase()) > operatorMap.get(operatorStack.peek().toLowerCase())) {
                            numberStack.push(operatorStack.pop());
                        }
                        operatorStack.push(token);
                    }
                }
            }
        }
        //将运算符栈中剩余的运算符依次弹出并压入numberStack
        while (!operatorStack.empty()) {
            // Operators still on the stack are emitted from the top down, so the last-pushed one
            // comes first.
            numberStack.push(operatorStack.pop());
        }
        ArrayList<String> resArrayList = new ArrayList<>();
        String[] array = numberStack.toArray(new String[0]);
        for (int i = 0; i < array.length; i++) {
            resArrayList.add(array[i]);
        }
        return resArrayList;
    }


    /**
     * The four ordered comparisons parse both sides as Double and throw on non-numeric text. "=="
     * and "!=" compare the text exactly, so "8" and "8.0" differ. and/or treat only lowercase "true" as
     * true. Unknown operators give false.
     */
    private boolean operate(String left, String right, String op) {
        Op operator = Op.getByOperator(op);
        if (operator == null) {
            return false;
        }
        Double leftNum = null;
        Double rightNum = null;
        switch (operator) {
            case GT:
                leftNum = Double.valueOf(left);
                rightNum = Double.valueOf(right);
                return leftNum > rightNum;
            case GE:
                leftNum = Double.valueOf(left);
                rightNum = Double.valueOf(right);
                return leftNum >= rightNum;
            case LT:
                leftNum = Double.valueOf(left);
                rightNum = Double.valueOf(right);
                return leftNum < rightNum;
            case LE:
                leftNum = Double.valueOf(left);
                rightNum = Double.valueOf(right);
                return leftNum <= rightNum;
            case EQ:
                return left.equals(right);
            case NE:
                return !left.equals(right);
            case AND:
                // Earlier results come from String.valueOf(boolean), which is always lowercase, so
                // nested and/or see exactly "true" or "false".
                return "true".equals(left) && "true".equals(right);
            case OR:
                return "true".equals(left) || "true".equals(right);
            case CONTAINS:
                if (left == null || right == null) {
                    return false;
                }
                return left.contains(right);
            case CONTAINS_NOT:
                if (left == null || right == null) {
                    return false;
                }
                return !left.contains(right);
        }
        return false;
    }

}
