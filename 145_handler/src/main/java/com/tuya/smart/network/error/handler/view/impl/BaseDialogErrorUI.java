/*
 * Holds the show and dismiss logic shared by dialog-based error views. show stores the tip's
 * dismiss listener and asks the subclass's generateDialog for a dialog. It then attaches a dismiss
 * callback that clears the tip's showing flag and notifies that listener, and displays the dialog
 * if it is not already on screen. Both the dialog and the listener live in fields, so dismiss acts
 * on the dialog from the most recent show call.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.tuya.smart.network.error.handler.view.IErrorUI;

public abstract class BaseDialogErrorUI implements IErrorUI {
    private Dialog mDialog;
    private OnErrorTipDismissListener mDismissListener;
    private static final String TAG = "BaseDialogErrorUI";

    public BaseDialogErrorUI() {
    }

    @Override
    public boolean show(Context context, final ErrorTipBean tipBean) {

        mDismissListener = tipBean.getDismissListener();

        mDialog = generateDialog(context, tipBean);
        // A null dialog means nothing is shown: the caller gets false and no dismiss callback is
        // attached.
        if (null == mDialog) {
            L.w(TAG, "----> The error dialog got null from #generateDialog");
            return false;
        }

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The tip is marked as not showing whenever the dialog closes, whether the user
                // closed it or dismiss() did.
                tipBean.setShowing(false);

                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });

        // Skips show() when generateDialog returned a dialog that is already on screen.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

        return true;
    }

    @Override
    public void dismiss() {
        // Does nothing before any show call or once the dialog has already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Subclass should implement this method to create the dialog.
     *
     * @param context the context
     * @param tipBean the error has happened
     * @return the dialog
     */
    abstract protected Dialog generateDialog(Context context, ErrorTipBean tipBean);
}
