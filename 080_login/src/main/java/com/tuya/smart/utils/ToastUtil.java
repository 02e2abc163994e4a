package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static Toast makeToast(Context context, String tips, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, tips, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }
}
