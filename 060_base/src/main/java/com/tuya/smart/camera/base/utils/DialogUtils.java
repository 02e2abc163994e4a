package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.camera.base.R;

/**
 * Dialogs of the camera screens.
 */
public final class DialogUtils {
    private DialogUtils() {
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
