/*
 * Small helpers for views: visibility setters that do nothing on null, and a click guard that
 * drops quick repeat clicks.
 */
package com.tuya.smart.uispecs.component.util;

import android.view.View;

public class ViewUtil {

    private static final long REPEAT_INTERVAL_MS = 500;

    /**
     * Sets a click listener that ignores a second click on the same view within half a second.
     */
    public static void preventRepeatedClick(final View view, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Time of the last click this listener accepted; 0 means none yet, so the first click
            // always passes.
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = android.os.SystemClock.elapsedRealtime();
                // Uses elapsedRealtime, which wall-clock changes do not move. For clicks at 1000
                // ms and 1400 ms, the second is dropped and lastClick stays 1000, so a click at
                // 1500 ms passes.
                if (lastClick != 0 && now - lastClick < REPEAT_INTERVAL_MS) {
                    return;
                }
                lastClick = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
