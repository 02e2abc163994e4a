package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialogs; a null or empty button text leaves that button out. The dialog is returned
 * unshown.
 */
public class DialogUtil {

    public static AlertDialog customDialog(Context context, String title, String message,
                                           String positive, String negative, String neutral,
                                           DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, listener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, listener);
        }
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }

    /** Shows a confirm (positive) / cancel (negative) dialog with the title and message. */
    public static AlertDialog simpleConfirmDialog(Context context, String title, String message,
                                                  DialogInterface.OnClickListener listener) {
        AlertDialog dialog = customDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), null, listener);
        dialog.show();
        return dialog;
    }

    /** Shows a one-button (confirm) dialog with the message. */
    public static AlertDialog simpleSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = customDialog(context, null, message, context.getString(android.R.string.ok), null, null, listener);
        dialog.show();
        return dialog;
    }

    public static AlertDialog simpleSmartDialog(Context context, int messageId, DialogInterface.OnClickListener listener) {
        return simpleSmartDialog(context, context.getString(messageId), listener);
    }

    /** Shows a title and message the user only acknowledges. */
    public static AlertDialog simpleKnownDialog(Context context, String title, String message) {
        AlertDialog dialog = customDialog(context, title, message, context.getString(android.R.string.ok), null, null, null);
        dialog.show();
        return dialog;
    }

    /** The buttons of an input dialog: the text typed when confirmed. */
    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String inputText);

        void onNegative(DialogInterface dialog);
    }

    /** Shows a dialog with one text field holding the default text; cancelable: whether a tap outside closes it. */
    public static AlertDialog simpleInputDialog(Context context, String title, String message, String defaultText,
                                                boolean cancelable, final SimpleInputDialogInterface listener) {
        final android.widget.EditText input = new android.widget.EditText(context);
        input.setText(defaultText);
        AlertDialog dialog = customDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            listener.onPositive(d, input.getText().toString());
                        } else {
                            listener.onNegative(d);
                        }
                    }
                });
        dialog.setView(input);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
