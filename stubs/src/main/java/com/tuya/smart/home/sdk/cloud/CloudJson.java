// Stand-in helper of the cloud SDK's JSON answers: converts a store answer to the type a caller's callback declares.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class CloudJson {
    private CloudJson() {
    }

    /**
     * Converts data to the type argument the callback's class gives the generic interface iface
     * (e.g. a data callback of SomeBean), so answers can reach bean types the SDK does not define.
     */
    @SuppressWarnings("unchecked")
    public static <T> T as(Object callback, Class<?> iface, Object data) {
        Type target = typeArgument(callback == null ? null : callback.getClass(), iface);
        if (target == null) {
            return (T) data;
        }
        return (T) JSON.parseObject(JSON.toJSONString(data), target);
    }

    static Type typeArgument(Class<?> cls, Class<?> iface) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == iface) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }
}
