/*
 * Static helpers that slide a view vertically by its own height over 400 ms. showFromBottom moves
 * the view up from one height below into place, while hideToBottom moves it down by one height and
 * then runs a callback. Both keep the end position after finishing, and both return without doing
 * anything for a null view.
 */
package com.tuya.smart.panel.i18n;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class PanelAnimator {

    public static void showFromBottom(View rootView) {
        if (rootView == null) {
            return;
        }

        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        rootView.startAnimation(animation);
    }

    public static void hideToBottom(View rootView, AnimationCallback callback) {
        // A null view returns before any animation or listener is set up, so the callback is not
        // called.
        if (rootView == null) {
            return;
        }

        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(400);
        animation.setFillEnabled(true);
        // Fill-after holds the view at the lowered position; without it the sheet would snap back
        // into view before the callback dismisses it.
        animation.setFillAfter(true);
        rootView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface AnimationCallback {
        void onFinished();
    }
}
