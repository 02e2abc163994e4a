package com.tuya.smart.camera.base.utils;

import android.content.Context;

import com.tuya.smart.uispecs.component.ProgressUtils;

/**
 * The camera pages' dialogs: the full-page loading view (the ui kit's).
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** Shows the full-page loading view (the flag is not used by the ui kit's view). */
    public static void showLoadingViewFullPage(Context context, boolean cancelable) {
        ProgressUtils.showLoadingViewFullPage(context);
    }

    public static void hideLoadingViewFullPage() {
        ProgressUtils.hideLoadingViewFullPage();
    }
}
