/*
 * Fades a view in or out with its property animator, first cancelling any fade still running so
 * two fades never compete for the alpha.
 */
package com.tuya.smart.camera.utils;

import android.view.View;

/**
 * Fades a view in (made visible first) or out (gone at the end).
 */
public final class AnimatorUtil {
    public enum AnimationState {
        STATE_SHOW, STATE_HIDDEN
    }

    private AnimatorUtil() {
    }

    public static void showAndHiddenAnimation(final View view, AnimationState state, long duration) {
        if (null == view) {
            return;
        }
        view.animate().cancel();
        if (state == AnimationState.STATE_SHOW) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration).withEndAction(null).start();
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    // Restores full alpha once the view is gone, so a later plain
                    // setVisibility(VISIBLE) shows it opaque.
                    view.setAlpha(1f);
                }
            }).start();
        }
    }
}
