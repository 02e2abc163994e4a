/*
 * Holds one shared, non-cancelable progress dialog. showLoading always replaces the current one,
 * hideLoading clears it, and setAlpha adjusts only the dialog currently held.
 */
package com.tuya.smart.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * 全局唯一的加载框
 */
public class ProgressUtil {

    private static ProgressDialog sProgressDialog;

    public static void showLoading(Context context, String message) {
        // Dismisses the previous dialog first, so two loading boxes never stack.
        hideLoading();
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setCancelable(false);
        if (!TextUtils.isEmpty(message)) {
            sProgressDialog.setMessage(message);
        }
        try {
            sProgressDialog.show();
        } catch (Exception e) {
            // If show throws, the reference is dropped, so isShowLoading returns false and
            // hideLoading has nothing to dismiss.
            sProgressDialog = null;
        }
    }

    /** How much the loading box dims what lies behind it, and its own opacity (0 to 1). */
    public static void setAlpha(float dimAmount, float alpha) {
        // Does nothing without a dialog; the next showLoading builds a new dialog with default
        // window attributes, so call this after it.
        if (sProgressDialog != null && sProgressDialog.getWindow() != null) {
            android.view.WindowManager.LayoutParams params = sProgressDialog.getWindow().getAttributes();
            params.dimAmount = dimAmount;
            params.alpha = alpha;
            sProgressDialog.getWindow().setAttributes(params);
        }
    }

    public static void showLoading(Context context, int resId) {
        showLoading(context, context.getString(resId));
    }

    public static boolean isShowLoading() {
        return sProgressDialog != null && sProgressDialog.isShowing();
    }

    public static void hideLoading() {
        if (sProgressDialog != null) {
            // A dismiss failure is ignored, and the reference is cleared either way.
            try {
                sProgressDialog.dismiss();
            } catch (Exception ignored) {
            }
            sProgressDialog = null;
        }
    }
}
