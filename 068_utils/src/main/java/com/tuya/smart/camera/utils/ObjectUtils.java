/*
 * Converts any object to a Long through its string form.
 */
package com.tuya.smart.camera.utils;

import com.tuya.smart.utils.NumberUtils;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    /**
     * Null, or a string form that NumberUtils.isNumber rejects, gives 0L instead of an exception.
     */
    public static Long getLong(Object object) {
        if (object != null && NumberUtils.isNumber(object + "")){
            return Long.valueOf(object + "");
        }
        return 0L;
    }
}
