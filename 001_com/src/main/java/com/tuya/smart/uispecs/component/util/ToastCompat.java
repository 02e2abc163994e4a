/*
 * Shows a text in a window added through the WindowManager and removes it after 2 or 3.5 seconds,
 * as a toast does. makeText builds the styled TextView and picks the duration. show adds the
 * window once and schedules hideRunnable again, which calls cancel to remove the window. The
 * showing flag is shared by show and cancel, so the view is added and removed at most once per
 * showing.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast for when the app may not post notifications: the text is shown in a window of the
 * app's own and removed after the toast's duration.
 */
public class ToastCompat {

    private static final long SHORT_MS = 2000;
    private static final long LONG_MS = 3500;

    private final Context context;
    private final TextView textView;
    private final long durationMs;
    /**
     * Bound to the main looper, so the timed removal runs on the UI thread whichever thread called
     * show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    private ToastCompat(Context context, CharSequence text, int duration) {
        this.context = context;
        this.textView = new TextView(context);
        this.textView.setText(text);
        this.textView.setPadding(32, 16, 32, 16);
        this.textView.setBackgroundColor(0xCC000000);
        this.textView.setTextColor(0xFFFFFFFF);
        // Any duration other than Toast.LENGTH_LONG, including LENGTH_SHORT or a raw millisecond
        // count, gives the short 2000 ms.
        this.durationMs = duration == Toast.LENGTH_LONG ? LONG_MS : SHORT_MS;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(context, text, duration);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void show() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        if (!showing) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            try {
                wm.addView(textView, params);
                showing = true;
            } catch (RuntimeException e) {
                return;
            }
        }
        // A second show while the text is visible only restarts the timer, so the text stays a
        // full duration from the latest call.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, durationMs);
    }

    public void cancel() {
        handler.removeCallbacks(hideRunnable);
        if (!showing) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.removeViewImmediate(textView);
        }
        showing = false;
    }
}
