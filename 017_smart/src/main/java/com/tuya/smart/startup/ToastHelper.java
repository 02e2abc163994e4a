/*
 * Toasts use the application from MicroContext as their context, so no Activity is required.
 * Callers off the main thread go through one static Handler bound to the main looper, created on
 * first need.
 */
package com.tuya.smart.startup;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.UiThread;
import android.widget.Toast;

import com.tuya.smart.api.MicroContext;

/**
 *  Shows a toast from any thread; calls off the main thread are posted to the main looper.
 */

public class ToastHelper {

    private static Handler mainHandler;

    public static void showToast(final String msg) {

        // A background thread without a looper returns null here, which also differs from the main
        // looper, so that call is posted too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(msg);
                }
            });
        } else {
            showToastNow(msg);
        }

    }

    @UiThread
    private static void showToastNow(String msg) {
        // The toast uses LENGTH_SHORT.
        Toast.makeText(MicroContext.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
