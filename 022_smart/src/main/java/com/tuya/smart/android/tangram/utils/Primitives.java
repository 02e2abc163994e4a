/*
 * Tells primitive classes and their wrapper classes apart through two fixed lookup maps built once
 * when the class loads.
 */
package com.tuya.smart.android.tangram.utils;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Primitives {
    /**
     * Keyed by primitive class with the wrapper as value; WRAPPER_TYPE is the reverse.
     */
    private static final Map<Class<?>, Class<?>> PRIMITIVE_TYPE;
    private static final Map<Class<?>, Class<?>> WRAPPER_TYPE;

    static {
        Map<Class<?>, Class<?>> primitive = new HashMap<>(16);
        Map<Class<?>, Class<?>> wrap = new HashMap<>(16);
        add(primitive, wrap, boolean.class, Boolean.class);
        add(primitive, wrap, int.class, Integer.class);
        add(primitive, wrap, long.class, Long.class);
        add(primitive, wrap, byte.class, Byte.class);
        add(primitive, wrap, double.class, Double.class);
        add(primitive, wrap, float.class, Float.class);
        add(primitive, wrap, short.class, Short.class);
        add(primitive, wrap, char.class, Character.class);
        // void and Void are included, so isPrimitive and isWrapperType accept them.
        add(primitive, wrap, void.class, Void.class);
        PRIMITIVE_TYPE = Collections.unmodifiableMap(primitive);
        WRAPPER_TYPE = Collections.unmodifiableMap(wrap);
    }


    /**
     * Fills both maps from one pair, keeping them exact inverses.
     */
    private static void add(Map<Class<?>, Class<?>> forward, Map<Class<?>, Class<?>> backward, Class<?> key,
                            Class<?> value) {
        forward.put(key, value);
        backward.put(value, key);
    }

    /**
     * Accepts any Type; a ParameterizedType or type variable is never a key, so it gives false.
     */
    public static boolean isPrimitive(Type type) {
        return PRIMITIVE_TYPE.containsKey(type);
    }

    public static boolean isWrapperType(Type type) {
        return WRAPPER_TYPE.containsKey(type);
    }

}
