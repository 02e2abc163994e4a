/*
 * Shows short and long toasts and keeps the one shown last, so that cancel can take it back. Every
 * show goes through show(), which replaces the kept toast; makeToast only builds a toast and never
 * records it, so cancel does not reach a toast it returns.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {
    /**
     * The last toast passed to show(); null at start and after cancel().
     */
    private static Toast sLast;

    public static void shortToast(Context context, int resId) {
        show(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
    }

    public static void shortToast(Context context, String tips) {
        show(Toast.makeText(context, tips, Toast.LENGTH_SHORT));
    }

    public static void showToast(Context context, String tips) {
        show(Toast.makeText(context, tips, Toast.LENGTH_LONG));
    }

    /**
     * Goes through the long showToast, so a resource shown here stays up for Toast.LENGTH_LONG,
     * unlike shortToast with a resource id.
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static Toast makeToast(Context context, String tips, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, tips, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    private static void show(Toast toast) {
        sLast = toast;
        toast.show();
    }

    /** Takes back the toast shown last, e.g. when its screen closes. */
    public static void cancel() {
        // The null check makes a second cancel(), or a cancel() before any toast, do nothing.
        if (sLast != null) {
            sLast.cancel();
            sLast = null;
        }
    }
}
