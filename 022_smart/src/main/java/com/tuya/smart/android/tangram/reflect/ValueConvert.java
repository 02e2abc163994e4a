/*
 * Turns a raw configuration string into a value of a reflected type: absent values give the
 * default, String targets get the raw text, primitive and wrapper targets go to covertPrimitives,
 * and all other types are parsed as JSON with fastjson.
 */
package com.tuya.smart.android.tangram.reflect;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.utils.Primitives;

import java.lang.reflect.Type;

public final class ValueConvert {

    public static <T> T convert(@NonNull ConfigValue value, @NonNull Type type, T defaultValue) {
        if (!value.exist()) {
            return defaultValue;
        }

        // Checked before any empty test, so an empty string is returned as is rather than replaced
        // by the default.
        if (type == String.class) {
            return (T) value.rawData();
        }

        if (Primitives.isWrapperType(type) || Primitives.isPrimitive(type)) {
            return covertPrimitives(value.rawData(), type, defaultValue);
        } else {
            if (TextUtils.isEmpty(value.rawData())) {
                return defaultValue;
            }

            T result = defaultValue;

            String rawData = value.rawData();
            try {
                // The full generic type is passed, so a resolved List<String> also types its
                // elements; on a parse exception the default is kept.
                result = JSON.parseObject(rawData, type);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    public static <T> T covertPrimitives(String rawData, Type type, T defaultValue) {
        if (TextUtils.isEmpty(rawData)) {
            return defaultValue;
        }

        try {
            /** Boolean **/
            if (type == Boolean.class || type == boolean.class) {
                // Boolean(String) yields true only for "true" ignoring case; any other text gives
                // false, not the default.
                return (T) new Boolean(rawData);
            }
            /** Integer **/
            else if (type == Integer.class || type == int.class) {
                // Digits after the first dot are dropped: "12.7" gives 12, and ".5" gives an empty
                // head and so 0.
                String[] raws = rawData.split("\\.");
                if (TextUtils.isEmpty(raws[0])) {
                    return (T) new Integer(0);
                } else {
                    return (T) new Integer(raws[0]);
                }
            }
            /** LONG **/
            else if (type == Long.class || type == long.class) {
                String[] raws = rawData.split("\\.");
                if (TextUtils.isEmpty(raws[0])) {
                    return (T) new Long(0);
                } else {
                    return (T) new Long(raws[0]);
                }
            }
            /** FLOAT **/
            else if (type == Float.class || type == float.class) {
                return (T) new Float(rawData);
            }
            /** DOUBLE **/
            else if (type == Double.class || type == double.class) {
                return (T) new Double(rawData);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return defaultValue;
        }

        // Byte, short, char and void targets fall through to the default.
        return defaultValue;
    }
}
