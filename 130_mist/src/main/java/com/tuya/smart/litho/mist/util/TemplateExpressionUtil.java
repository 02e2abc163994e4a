/*
 * Evaluates a template value against an expression context and returns a new structure. The input
 * is not modified; objects and arrays are rebuilt recursively, with each entry computed.
 */
package com.tuya.smart.litho.mist.util;

import com.tuya.smart.litho.mist.core.expression.ExpressionContext;
import com.tuya.smart.litho.mist.core.expression.ExpressionNode;
import com.tuya.smart.litho.mist.core.expression.Value;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.litho.mist.template.TemplateObjectArray;

import java.util.List;
import java.util.Map;

/**
 * Computes template elements against an expression context: expression nodes give their value,
 * objects and arrays are copied with their entries computed, anything else is returned as it is.
 */
public class TemplateExpressionUtil {

    public static Object computeExpression(Object value, ExpressionContext context) {
        if (value instanceof ExpressionNode) {
            Value result = ((ExpressionNode) value).compute(context);
            // A node that computes to null gives null rather than a Value wrapper.
            return result == null ? null : result.value;
        }
        if (value instanceof TemplateObject) {
            // The TemplateObject test comes before the array test, and nested objects and arrays
            // recurse to any depth.
            return computeExpressionObject((Map) value, context);
        }
        if (value instanceof TemplateObjectArray) {
            TemplateObjectArray array = new TemplateObjectArray();
            for (Object o : (List<?>) value) {
                array.add(computeExpression(o, context));
            }
            return array;
        }
        return value;
    }

    /**
     * A null map gives an empty object. Each key is turned into a string with String.valueOf, so a
     * null key becomes "null", and two keys with the same text collapse into one entry.
     */
    public static Object computeExpressionObject(Map values, ExpressionContext context) {
        TemplateObject object = new TemplateObject();
        if (values != null) {
            for (Object o : values.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                object.put(String.valueOf(e.getKey()), computeExpression(e.getValue(), context));
            }
        }
        return object;
    }
}
