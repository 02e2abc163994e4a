package com.tuya.smart.uispecs.component.util;

import android.os.Looper;

public class UiThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
