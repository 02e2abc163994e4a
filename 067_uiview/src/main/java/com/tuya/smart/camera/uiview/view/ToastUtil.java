/*
 * Static helpers that forward toast requests to the com.tuya.smart.utils ToastUtil.
 */
package com.tuya.smart.camera.uiview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.tuya.smart.camera.utils.AppUtils;

public final class ToastUtil {
    @SuppressLint("StaticFieldLeak")
    private static TextView textView;
    @SuppressLint("StaticFieldLeak")
    private static ImageView imageView;

    private ToastUtil() {

    }

    public static void showToast(Context context, int msgId) {
        // A null context falls back to AppUtils.getContext() before the string id is resolved.
        if(null == context) {
            context = AppUtils.getContext();
        }

        showToast(context, context.getString(msgId));
    }

    public static void showToast(Context context, String msg) {
        // Passes the application context along. This overload has no null fallback of its own.
        com.tuya.smart.utils.ToastUtil.showToast(context.getApplicationContext(), msg);
    }

    public static void showTipToast(Context context, int msgId, @DrawableRes int iconId) {
        showTipToast(context, msgId, iconId, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    /**
     * Only the context and message id are forwarded; the icon, duration, anchor and offsets are
     * not passed on.
     */
    public static void showTipToast(Context context, int msgId, @DrawableRes int iconId, int duration, int anchor, int offsetX, int offsetY) {
        com.tuya.smart.utils.ToastUtil.showToast(context, msgId);
    }

}
