package com.tuya.smart.framework.util;

import android.content.Context;

import com.tuya.smart.api.MicroContext;

/**
 * The class loader that module apps, services and pipeline runnables named in the config load from.
 */
public class AppUtils {

    public static ClassLoader getClassLoader() {
        Context context = MicroContext.getApplication();
        return null != context ? context.getClassLoader() : AppUtils.class.getClassLoader();
    }
}
