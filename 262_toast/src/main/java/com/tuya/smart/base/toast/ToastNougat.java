package com.tuya.smart.base.toast;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * On Android 7.1 a toast whose window token has gone throws BadTokenException from the
 * toast's own handler and ends the app; hook wraps that handler so the toast is dropped instead.
 */
public class ToastNougat {

    public static void hook(Toast toast) {
        if (toast == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler original = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(original));
        } catch (Exception e) {
            // not the layout this hook knows: leave the toast as it is
        }
    }

    private static class SafeHandler extends Handler {
        private final Handler original;

        SafeHandler(Handler original) {
            this.original = original;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // the window went away before the toast showed
            }
        }

        @Override
        public void handleMessage(Message msg) {
            original.handleMessage(msg);
        }
    }
}
