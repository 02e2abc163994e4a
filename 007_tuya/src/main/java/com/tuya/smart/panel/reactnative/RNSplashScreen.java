/*
 * Shows a full-screen dialog over an activity that the user cannot cancel, and dismisses it on
 * request. show builds a new dialog on each call and keeps it in the one field, and hide dismisses
 * that dialog and clears the field, so a second hide does nothing.
 */
package com.tuya.smart.panel.reactnative;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class RNSplashScreen {

    private Dialog mSplashDialog;

    public RNSplashScreen() {

    }

    public void show(final Activity activity) {
        if (activity == null) return;

        if (!activity.isFinishing()) {
            mSplashDialog = new Dialog(activity, R.style.SplashScreen_SplashTheme);
            mSplashDialog.setContentView(R.layout.panel_launch_screen);
            mSplashDialog.setCancelable(false);

            mSplashDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Because the dialog is not cancelable, Back does not close it; instead any
                    // key event finishes the host activity, and returning false leaves the event
                    // unconsumed.
                    activity.finish();
                    return false;
                }
            });

            if (!mSplashDialog.isShowing()) {
                mSplashDialog.show();
            }
        }
    }

    public void hide(final Activity activity) {
        if (activity == null) return;

        if (mSplashDialog != null && mSplashDialog.isShowing()) {
            // Dismiss failures are swallowed so hide never throws, and the field is cleared either
            // way.
            try {
                mSplashDialog.dismiss();
            } catch (Exception ex) {
                // ignore
            }
            mSplashDialog = null;
        }
    }
}
