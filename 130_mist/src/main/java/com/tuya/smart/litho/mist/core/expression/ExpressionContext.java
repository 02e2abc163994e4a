/*
 * Expressions read their variables through this context, which keeps two stores: a stack of values
 * for each key, and an ordered list of variable objects. valueForKey checks the key stacks first,
 * then the objects from last to first. Maps are matched by containsKey, and any other object by a
 * bean property found through property, which ExpressionNode.member also uses. copyState moves the
 * "state" entry from one context to another. clone copies both containers, so pushes and pops on a
 * clone leave the original alone, though the pushed values and objects themselves are the same
 * references.
 */
package com.tuya.smart.litho.mist.core.expression;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The variables an expression reads. Variables pushed by key shadow earlier ones of the same key
 * until popped; a key with no pushed variable is looked up in the pushed variable objects (maps or
 * beans), the last pushed first.
 */
public class ExpressionContext implements Cloneable {
    /**
     * Variable objects in push order. Nothing in this class removes an entry, so a pushed object
     * stays searchable for as long as the context lives.
     */
    private List<Object> objects = new ArrayList<>();
    /**
     * Each key here maps to a non-empty stack, because popVariableWithKey drops a key once its
     * stack empties.
     */
    private Map<String, LinkedList<Object>> variables = new LinkedHashMap<>();

    public void pushVariablesObject(Object object) {
        objects.add(object);
    }

    public void pushVariableWithKey(String key, Object value) {
        LinkedList<Object> stack = variables.get(key);
        if (stack == null) {
            stack = new LinkedList<>();
            variables.put(key, stack);
        }
        // LinkedList.push adds at the head, so peek in valueForKey sees the newest value. Example:
        // pushing "i"=1 and then "i"=2 makes "i" read 2, and after one pop it reads 1.
        stack.push(value);
    }

    public void popVariableWithKey(String key) {
        LinkedList<Object> stack = variables.get(key);
        if (stack != null && !stack.isEmpty()) {
            stack.pop();
            if (stack.isEmpty()) {
                // Dropping the emptied stack means a context that pushed and then popped a key
                // equals a fresh one under equals and hashCode.
                variables.remove(key);
            }
        }
    }

    /**
     * Returns null when no variable or variable object has the key.
     */
    public Value valueForKey(String key) {
        LinkedList<Object> stack = variables.get(key);
        if (stack != null && !stack.isEmpty()) {
            // A pushed null still wins here: the result is a Value holding null, and the variable
            // objects are not searched.
            return new Value(stack.peek());
        }
        for (int i = objects.size() - 1; i >= 0; i--) {
            Object object = objects.get(i);
            if (object instanceof Map) {
                // containsKey is used rather than a null check, so a map entry whose value is null
                // still ends the search and hides the same key in older objects.
                if (((Map<?, ?>) object).containsKey(key)) {
                    return new Value(((Map<?, ?>) object).get(key));
                }
            } else if (object != null) {
                // For a non-map object, a null from property means it has no such property, so the
                // loop moves on to older objects.
                Value value = property(object, key);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Takes over the other context's current "state".
     */
    public void copyState(ExpressionContext other) {
        // The full lookup is used, so the state taken over may come from one of the other
        // context's variable objects.
        Value state = other.valueForKey("state");
        // Only the top "state" entry is popped. If the other context has no state, nothing is
        // pushed, and an older pushed state or one from a variable object shows through.
        popVariableWithKey("state");
        if (state != null) {
            pushVariableWithKey("state", state.value);
        }
    }

    /**
     * A bean property by getter (getX/isX) or public field; null when the bean has none.
     */
    static Value property(Object bean, String name) {
        if (name.isEmpty()) {
            return null;
        }
        // Example: "name" tries getName, then isName, then a public field called name.
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + cap, "is" + cap}) {
            try {
                Method method = bean.getClass().getMethod(getter);
                return new Value(method.invoke(bean));
            } catch (NoSuchMethodException ignored) {
                // try the next form
            } catch (Exception e) {
                // A getter that exists but fails to run gives a Value of null, so the lookup stops
                // here instead of going on to the field.
                return new Value(null);
            }
        }
        try {
            Field field = bean.getClass().getField(name);
            return new Value(field.get(bean));
        } catch (Exception e) {
            // With no public field either, null tells valueForKey and ExpressionNode.member that
            // the bean lacks the property.
            return null;
        }
    }

    @Override
    public ExpressionContext clone() {
        ExpressionContext clone = new ExpressionContext();
        // The list and each key stack are copied, so stack changes on the clone stay separate from
        // the original.
        clone.objects = new ArrayList<>(objects);
        for (Map.Entry<String, LinkedList<Object>> e : variables.entrySet()) {
            clone.variables.put(e.getKey(), new LinkedList<>(e.getValue()));
        }
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExpressionContext)) {
            return false;
        }
        ExpressionContext other = (ExpressionContext) o;
        return objects.equals(other.objects) && variables.equals(other.variables);
    }

    @Override
    public int hashCode() {
        return Objects.hash(objects, variables);
    }

    @Override
    public String toString() {
        return "ExpressionContext{variables=" + variables + ", objects=" + objects + '}';
    }
}
