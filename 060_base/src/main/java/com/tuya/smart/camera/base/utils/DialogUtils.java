package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.camera.base.R;
import com.tuya.smart.uispecs.component.ProgressUtils;

/**
 * The camera pages' dialogs: the full-page loading view (the ui kit's) and message dialogs.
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

    /** A message with confirm and cancel; the listener gets the button pressed. */
    public static AlertDialog simple2SyteNoDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.Confirm, listener)
                .setNegativeButton(R.string.cancel, listener)
                .create();
    }

    /** A message with one confirm button; the listener gets the press. */
    public static AlertDialog simpleSyteNoDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.Confirm, listener)
                .create();
    }
}
