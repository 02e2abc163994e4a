/*
 * Template strings are split into literal text and "${...}" pieces. Each piece is parsed once by
 * Parser into a tree of anonymous ExpressionNode subclasses, which compute then walks against an
 * ExpressionContext. Parser works by recursive descent: expression handles ?:, binaryLevel climbs
 * the LEVELS precedence table, unary handles ! and -, postfix handles .name, .name(...) and [i],
 * and primary handles literals, parentheses, lists and variable names. At run time, static helpers
 * give values their meaning: truthy for conditions, member for access, call and coerce for
 * reflective method calls, and binary for operators, with number keeping whole results as Integer
 * or Long. A built node holds no per-call data, so one tree can be computed many times with
 * different contexts.
 */
package com.tuya.smart.litho.mist.core.expression;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A parsed template expression. Templates write expressions as "${...}" inside strings: a string
 * that is one expression computes to its value, a string mixing text and expressions to the joined
 * text. Expressions have literals (numbers, 'strings', true, false, null, [lists]), variables of the
 * context, member access (a.b, a[i], a.length), method calls on the value (a.b(x)), the operators
 * ! - * / % + - < <= > >= == != === !== && || and the conditional a ? b : c.
 */
public abstract class ExpressionNode {

    /**
     * Every node built in this class returns a non-null Value. A variable with no match computes
     * to a Value holding null.
     */
    public abstract Value compute(ExpressionContext context);

    Object eval(ExpressionContext context) {
        Value value = compute(context);
        // Unwraps a Value to the raw object that operators and helpers work on. A null Value
        // counts as null.
        return value == null ? null : value.value;
    }

    /**
     * Parses a template string. Throws IllegalArgumentException on a malformed expression.
     */
    public static ExpressionNode parseTemplateString(String text) {
        final List<Object> parts = new ArrayList<>();
        int pos = 0;
        while (pos < text.length()) {
            // Example: "a${x}b" gives the parts "a", the node for x, and "b". Text without "${"
            // becomes a single text part.
            int start = text.indexOf("${", pos);
            if (start < 0) {
                parts.add(text.substring(pos));
                break;
            }
            if (start > pos) {
                parts.add(text.substring(pos, start));
            }
            // Parsing starts just after "${". The expression must be followed, after optional
            // spaces, by '}'. A '}' inside a quoted string does not count, because primary reads
            // the whole quoted literal first.
            Parser parser = new Parser(text, start + 2);
            ExpressionNode node = parser.expression();
            parser.skipSpaces();
            if (parser.pos >= text.length() || text.charAt(parser.pos) != '}') {
                throw new IllegalArgumentException("missing '}' in template expression: " + text);
            }
            parts.add(node);
            // Scanning resumes after the '}', so any text that follows becomes the next part.
            pos = parser.pos + 1;
        }
        // A string that is exactly one expression returns that node, so its value keeps its type:
        // "${count}" can give an Integer, while "n=${count}" gives a String. Empty text leaves no
        // parts and computes to "".
        if (parts.size() == 1 && parts.get(0) instanceof ExpressionNode) {
            return (ExpressionNode) parts.get(0);
        }
        return new ExpressionNode() {
            @Override
            public Value compute(ExpressionContext context) {
                StringBuilder sb = new StringBuilder();
                for (Object part : parts) {
                    // Expression parts go through stringOf, so 3.0 shows as "3" and null as
                    // "null".
                    sb.append(part instanceof ExpressionNode ? stringOf(((ExpressionNode) part).eval(context)) : part);
                }
                return new Value(sb.toString());
            }
        };
    }

    /**
     * Parses a bare expression (without "${}").
     */
    public static ExpressionNode parse(String expression) {
        Parser parser = new Parser(expression, 0);
        ExpressionNode node = parser.expression();
        parser.skipSpaces();
        // Unlike parseTemplateString, all of the input must be used. For "a b", parsing stops
        // after a, and the error reports 'b'.
        if (parser.pos != expression.length()) {
            throw new IllegalArgumentException("unexpected '" + expression.substring(parser.pos) + "' in " + expression);
        }
        return node;
    }

    static String stringOf(Object o) {
        // Whole finite doubles print without a fraction: 3.0 gives "3" and 2.5 gives "2.5".
        // Everything else uses String.valueOf.
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o) && !Double.isInfinite((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    /**
     * null, false, the number 0 (of any boxed type) and the empty string are false. Every other
     * object, including empty lists and maps, is true.
     */
    static boolean truthy(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue() != 0;
        }
        if (o instanceof String) {
            return !((String) o).isEmpty();
        }
        return true;
    }

    static Object member(Object target, Object key) {
        if (target == null || key == null) {
            return null;
        }
        if (target instanceof Map) {
            // Map keys are looked up as strings: a key of 1 or 1.0 looks up "1".
            return ((Map<?, ?>) target).get(key instanceof String ? key : stringOf(key));
        }
        String name = String.valueOf(key);
        if (target instanceof List) {
            List<?> list = (List<?>) target;
            if (key instanceof Number) {
                // Numeric keys are cut down by intValue, so 1.7 reads index 1. An index outside
                // the list gives null instead of throwing.
                int i = ((Number) key).intValue();
                return i >= 0 && i < list.size() ? list.get(i) : null;
            }
            // With a non-numeric key, a list answers only length or count, so list.foo is null.
            return "length".equals(name) || "count".equals(name) ? list.size() : null;
        }
        if (target.getClass().isArray()) {
            int length = Array.getLength(target);
            if (key instanceof Number) {
                int i = ((Number) key).intValue();
                return i >= 0 && i < length ? Array.get(target, i) : null;
            }
            return "length".equals(name) || "count".equals(name) ? length : null;
        }
        // A string answers length and count. Other names fall through to bean properties, so
        // 'abc'.empty finds isEmpty and gives false.
        if (target instanceof String && ("length".equals(name) || "count".equals(name))) {
            return ((String) target).length();
        }
        // Any other object is read as a bean, and a property it lacks computes to null.
        Value value = ExpressionContext.property(target, name);
        return value == null ? null : value.value;
    }

    static Object call(Object target, String name, List<Object> args) {
        if (target == null) {
            return null;
        }
        // getMethods lists public methods, inherited ones included. The first one in that array
        // whose name and argument count match and whose arguments coerce is invoked. The order of
        // that array is not specified, so two overloads with the same count could be picked either
        // way.
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || types.length != args.size()) {
                continue;
            }
            Object[] values = new Object[types.length];
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                values[i] = coerce(args.get(i), types[i]);
                // An argument fits when coerce produced a value, or when it was null and the
                // parameter is not primitive. A null passed to an int parameter rejects that
                // method.
                fits = values[i] != null || (!types[i].isPrimitive() && args.get(i) == null);
            }
            if (fits) {
                try {
                    // Invoking through a public type that declares the method lets calls work on
                    // objects whose runtime class is not public. An example is the collection
                    // returned by a map's keySet, whose size is reached through Set.
                    Method open = publicMethod(target.getClass(), method);
                    return (open != null ? open : method).invoke(target, values);
                } catch (Exception e) {
                    throw new IllegalStateException("error calling " + name + " on " + target.getClass().getName(), e);
                }
            }
        }
        // Reached only when no method fits. A null target returned null earlier instead.
        throw new IllegalStateException("no method " + name + "/" + args.size() + " on " + target.getClass().getName());
    }

    private static Method publicMethod(Class<?> type, Method method) {
        if (type == null) {
            return null;
        }
        // For a public class, its own getMethod is used. Otherwise the search goes through the
        // interfaces first and then the superclass, recursively, until a public type declares the
        // method or the chain runs out.
        if (Modifier.isPublic(type.getModifiers())) {
            try {
                return type.getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
        for (Class<?> face : type.getInterfaces()) {
            Method found = publicMethod(face, method);
            if (found != null) {
                return found;
            }
        }
        return publicMethod(type.getSuperclass(), method);
    }

    private static Object coerce(Object arg, Class<?> type) {
        // Numbers are converted to the parameter's numeric type, cutting off any fraction: 2.9
        // passed to an int gives 2. Integer-to-short has no branch here, so it ends up not
        // fitting.
        if (arg instanceof Number) {
            Number n = (Number) arg;
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            } else if (type == long.class || type == Long.class) {
                return n.longValue();
            } else if (type == double.class || type == Double.class) {
                return n.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return n.floatValue();
            }
        }
        if (arg != null && type == char.class && arg instanceof String && ((String) arg).length() == 1) {
            return ((String) arg).charAt(0);
        }
        // isInstance is false for primitive classes, so a Boolean passed to a boolean parameter
        // needs its own check.
        if (arg == null || type.isInstance(arg) || (type == boolean.class && arg instanceof Boolean)) {
            return arg;
        }
        // Other values fit a String, CharSequence or Object parameter only as their stringOf text.
        // A null result tells call that the method does not fit.
        return type == String.class || type == CharSequence.class || type == Object.class ? stringOf(arg) : null;
    }

    static Object number(double d, boolean integral) {
        // Whole results become Integer when they fit and Long when they don't. Everything else
        // stays double. Examples: 2+3 gives 5 as an Integer, and 3000000000 becomes a Long.
        if (integral && d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) {
            return (int) d;
        }
        if (integral && d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE) {
            return (long) d;
        }
        return d;
    }

    private static boolean integral(Object o) {
        // Only boxed whole-number types count here. An operand of 2.0 keeps the result a double,
        // so 2.0 + 1 gives 3.0, which prints as "3".
        return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte;
    }

    static Object binary(String op, Object a, Object b) {
        switch (op) {
            case "+":
                if (a instanceof Number && b instanceof Number) {
                    return number(((Number) a).doubleValue() + ((Number) b).doubleValue(), integral(a) && integral(b));
                }
                // If either side is not a number, + joins strings without parsing them: '1' + 2
                // gives "12", and null + 'a' gives "nulla".
                return stringOf(a) + stringOf(b);
            case "-":
            case "*":
            case "/":
            case "%": {
                // The other arithmetic operators parse strings as numbers, so '6' - 1 gives 5.0 as
                // a double. Text that won't parse becomes NaN.
                double x = toDouble(a);
                double y = toDouble(b);
                boolean whole = integral(a) && integral(b);
                switch (op) {
                    case "-":
                        return number(x - y, whole);
                    case "*":
                        return number(x * y, whole);
                    case "/":
                        // Division stays whole only when it is exact: 6/3 gives Integer 2, 7/2
                        // gives 3.5, and 1/0 gives Infinity as a double.
                        return number(x / y, whole && y != 0 && x % y == 0);
                    default:
                        // 7 % 2 gives Integer 1. With a zero divisor the result is NaN, which
                        // fails the rint test and stays a double.
                        return number(x % y, whole);
                }
            }
            case "==":
            case "===":
                // == and === behave the same. Numbers are compared by double value, so 1 == 1.0 is
                // true. Other values use equals, so '1' == 1 is false.
                return equal(a, b);
            case "!=":
            case "!==":
                return !equal(a, b);
            default: {
                // Unless both sides are strings, a side that isn't numeric makes every ordering
                // false: null < 1 and null >= 1 are both false, since "null" doesn't parse.
                if (!(a instanceof String && b instanceof String)
                        && (Double.isNaN(toDouble(a)) || Double.isNaN(toDouble(b)))) {
                    return false;
                }
                // Two strings compare by dictionary order, so '10' < '9' is true. Otherwise both
                // sides compare as numbers, so '10' > 9 is true.
                int c = compare(a, b);
                switch (op) {
                    case "<":
                        return c < 0;
                    case "<=":
                        return c <= 0;
                    case ">":
                        return c > 0;
                    default:
                        return c >= 0;
                }
            }
        }
    }

    private static double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            // Non-numbers are parsed from their text, so true becomes NaN.
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private static int compare(Object a, Object b) {
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return Double.compare(toDouble(a), toDouble(b));
    }

    /**
     * Recursive-descent parser over the expression text.
     */
    static class Parser {
        final String s;
        /**
         * Index of the next unread character. All parse methods share it, and parseTemplateString
         * reads it afterwards to find the closing '}'.
         */
        int pos;

        Parser(String s, int pos) {
            this.s = s;
            this.pos = pos;
        }

        void skipSpaces() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        /**
         * Matches raw text after skipping spaces, with no word boundary. Which operator wins
         * therefore depends on the order in which callers try their tokens.
         */
        boolean eat(String token) {
            skipSpaces();
            if (s.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException(what + " at " + pos + " in expression: " + s);
        }

        /**
         * The conditional groups to the right: a ? b : c ? d : e parses as a ? b : (c ? d : e),
         * because the else branch calls expression again. Only the chosen branch is computed.
         */
        ExpressionNode expression() {
            final ExpressionNode test = binaryLevel(0);
            if (eat("?")) {
                final ExpressionNode yes = expression();
                if (!eat(":")) {
                    throw error("':' expected");
                }
                final ExpressionNode no = expression();
                return new ExpressionNode() {
                    @Override
                    public Value compute(ExpressionContext context) {
                        return truthy(test.eval(context)) ? yes.compute(context) : no.compute(context);
                    }
                };
            }
            return test;
        }

        /**
         * Levels run from lowest to highest precedence. Within a level, longer tokens come first,
         * so "===" is not read as "==" and "<=" is not read as "<". Example: a + b * c < d || e
         * parses as ((a + (b * c)) < d) || e.
         */
        private static final String[][] LEVELS = {
                {"||"}, {"&&"}, {"===", "!==", "==", "!="}, {"<=", ">=", "<", ">"}, {"+", "-"}, {"*", "/", "%"}};

        ExpressionNode binaryLevel(int level) {
            if (level == LEVELS.length) {
                return unary();
            }
            // Each level parses its operands at the next level up, then loops, which groups
            // operators to the left: a - b - c parses as (a - b) - c.
            ExpressionNode left = binaryLevel(level + 1);
            while (true) {
                String op = null;
                for (String candidate : LEVELS[level]) {
                    if (eat(candidate)) {
                        op = candidate;
                        break;
                    }
                }
                if (op == null) {
                    return left;
                }
                left = binaryNode(op, left, binaryLevel(level + 1));
            }
        }

        private static ExpressionNode binaryNode(final String op, final ExpressionNode left, final ExpressionNode right) {
            return new ExpressionNode() {
                @Override
                public Value compute(ExpressionContext context) {
                    Object a = left.eval(context);
                    // || and && stop early and return an operand, not a boolean: null || 'x' gives
                    // 'x', and 0 && f() gives 0 without computing f().
                    if ("||".equals(op)) {
                        return new Value(truthy(a) ? a : right.eval(context));
                    }
                    if ("&&".equals(op)) {
                        return new Value(truthy(a) ? right.eval(context) : a);
                    }
                    return new Value(binary(op, a, right.eval(context)));
                }
            };
        }

        ExpressionNode unary() {
            if (eat("!")) {
                // Recursing allows stacked prefixes such as !!a or - -a.
                final ExpressionNode operand = unary();
                return new ExpressionNode() {
                    @Override
                    public Value compute(ExpressionContext context) {
                        return new Value(!truthy(operand.eval(context)));
                    }
                };
            }
            if (eat("-")) {
                final ExpressionNode operand = unary();
                return new ExpressionNode() {
                    @Override
                    public Value compute(ExpressionContext context) {
                        // Negation is computed as 0 - x through binary, so -5 stays an Integer,
                        // -'3' gives -3.0, and a non-numeric operand gives NaN.
                        return new Value(binary("-", 0, operand.eval(context)));
                    }
                };
            }
            return postfix(primary());
        }

        ExpressionNode postfix(ExpressionNode node) {
            while (true) {
                if (eat(".")) {
                    final String name = identifier();
                    final ExpressionNode target = node;
                    // A name followed by '(' becomes a method call on the target's value.
                    // Otherwise it is a member read. Chains such as a.b(x).c[0] nest from left to
                    // right.
                    if (eat("(")) {
                        final List<ExpressionNode> args = list(")");
                        node = new ExpressionNode() {
                            @Override
                            public Value compute(ExpressionContext context) {
                                List<Object> values = new ArrayList<>();
                                for (ExpressionNode arg : args) {
                                    values.add(arg.eval(context));
                                }
                                // The arguments are computed before the target. A null target
                                // gives null, while a method that is missing or fails throws
                                // IllegalStateException.
                                return new Value(call(target.eval(context), name, values));
                            }
                        };
                    } else {
                        node = new ExpressionNode() {
                            @Override
                            public Value compute(ExpressionContext context) {
                                return new Value(member(target.eval(context), name));
                            }
                        };
                    }
                } else if (eat("[")) {
                    final ExpressionNode target = node;
                    // The index can be any expression, such as a['key'] or list[i + 1]. member
                    // then decides how to use the key.
                    final ExpressionNode index = expression();
                    if (!eat("]")) {
                        throw error("']' expected");
                    }
                    node = new ExpressionNode() {
                        @Override
                        public Value compute(ExpressionContext context) {
                            return new Value(member(target.eval(context), index.eval(context)));
                        }
                    };
                } else {
                    return node;
                }
            }
        }

        List<ExpressionNode> list(String close) {
            List<ExpressionNode> items = new ArrayList<>();
            // Allows empty forms such as [] and f(). A trailing comma fails: in [1,] the next item
            // finds ']' and throws "name expected".
            if (eat(close)) {
                return items;
            }
            do {
                items.add(expression());
            } while (eat(","));
            if (!eat(close)) {
                throw error("'" + close + "' expected");
            }
            return items;
        }

        String identifier() {
            skipSpaces();
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_' || s.charAt(pos) == '$')) {
                pos++;
            }
            // Names may hold letters, digits, '_' and '$', but can't start with a digit. primary
            // checks for digits first, so this mainly rejects forms like a.0.
            if (start == pos || Character.isDigit(s.charAt(start))) {
                throw error("name expected");
            }
            return s.substring(start, pos);
        }

        ExpressionNode primary() {
            skipSpaces();
            if (pos >= s.length()) {
                throw error("value expected");
            }
            char c = s.charAt(pos);
            if (eat("(")) {
                ExpressionNode inner = expression();
                if (!eat(")")) {
                    throw error("')' expected");
                }
                return inner;
            }
            if (eat("[")) {
                final List<ExpressionNode> items = list("]");
                return new ExpressionNode() {
                    @Override
                    public Value compute(ExpressionContext context) {
                        List<Object> values = new ArrayList<>();
                        for (ExpressionNode item : items) {
                            values.add(item.eval(context));
                        }
                        return new Value(values);
                    }
                };
            }
            if (c == '\'' || c == '"') {
                StringBuilder sb = new StringBuilder();
                pos++;
                while (pos < s.length() && s.charAt(pos) != c) {
                    // A backslash makes the next character literal: 'it\'s' gives it's. Escape
                    // letters are not decoded, so \n becomes n.
                    if (s.charAt(pos) == '\\' && pos + 1 < s.length()) {
                        pos++;
                    }
                    sb.append(s.charAt(pos++));
                }
                if (pos >= s.length()) {
                    throw error("unclosed string");
                }
                pos++;
                return literal(sb.toString());
            }
            if (Character.isDigit(c)) {
                int start = pos;
                // Reads digits and dots. "42" becomes Integer 42, "1.5" becomes Double 1.5, and
                // "1.0" stays a Double. A malformed "1.2.3" makes parseDouble throw
                // NumberFormatException, which is a subclass of IllegalArgumentException.
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                    pos++;
                }
                String text = s.substring(start, pos);
                // Numbers without a dot pass through number as whole values, so 3000000000 becomes
                // a Long.
                return literal(text.contains(".") ? (Object) Double.parseDouble(text) : number(Double.parseDouble(text), true));
            }
            final String name = identifier();
            switch (name) {
                case "true":
                    return literal(true);
                case "false":
                    return literal(false);
                case "null":
                    return literal(null);
                default:
                    return new ExpressionNode() {
                        @Override
                        public Value compute(ExpressionContext context) {
                            // Unknown names compute to a Value holding null instead of failing.
                            Value value = context.valueForKey(name);
                            return value != null ? value : new Value(null);
                        }
                    };
            }
        }

        private static ExpressionNode literal(final Object value) {
            return new ExpressionNode() {
                @Override
                public Value compute(ExpressionContext context) {
                    return new Value(value);
                }
            };
        }
    }
}
