package com.tuya.smart.litho.mist.core.expression;

/**
 * The result of computing an expression.
 */
public class Value {
    public final Object value;

    public Value(Object value) {
        this.value = value;
    }
}
