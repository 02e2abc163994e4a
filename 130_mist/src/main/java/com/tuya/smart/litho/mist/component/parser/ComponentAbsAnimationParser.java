package com.tuya.smart.litho.mist.component.parser;

/**
 * Parses one attribute of a template animation into a transition builder; returns whether it
 * applied.
 */
public interface ComponentAbsAnimationParser<T> {
    boolean parse(String key, Object object, T builder);
}
