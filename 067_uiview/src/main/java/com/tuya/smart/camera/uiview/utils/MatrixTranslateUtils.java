/*
 * Runs short property animations on one View through an AnimatorSet that wraps a single
 * ObjectAnimator, and reports start and end to a TranslateCallback. The translate and rotation
 * methods first set the view to VISIBLE. Each call builds a fresh set, so nothing is shared
 * between calls. The methods differ only in property values and duration: translateOut runs 500
 * ms, translateIn 2000 ms, and rotation and the alpha fade 1000 ms.
 */
package com.tuya.smart.camera.uiview.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class MatrixTranslateUtils {

    public MatrixTranslateUtils() {}

    /**
     * Animates the named property from values[0] to values[1]. values must hold at least two
     * entries; any extra entries are ignored. translateCallback must be non-null, because both
     * listener methods call it without a check.
     */
    public void translateOut(final View view, final TranslateCallback translateCallback, String translateParams, float... values) {
        AnimatorSet bouncer = new AnimatorSet();
        ObjectAnimator translation = null;
        view.setVisibility(View.VISIBLE);
        translation = ObjectAnimator.ofFloat(view, translateParams, values[0], values[1]);
        bouncer.playTogether(translation);
        bouncer.setDuration(500);
        bouncer.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                translateCallback.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                translateCallback.onAnimationEnd();

            }
        });
        bouncer.start();
    }

    public void translateIn(final View view, final TranslateCallback translateCallback, String translateParams, float... values) {
        AnimatorSet bouncer = new AnimatorSet();
        ObjectAnimator translation = null;
        view.setVisibility(View.VISIBLE);
        // The from/to range is fixed at 0 to 138 for the named property; the values argument is
        // not read.
        translation = ObjectAnimator.ofFloat(view, translateParams, 0f, 138f);
        bouncer.playTogether(translation);
        bouncer.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                translateCallback.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                translateCallback.onAnimationEnd();
            }
        });
        bouncer.setDuration(2000);
        bouncer.start();
    }

    public void rotation(final View view, final TranslateCallback translateCallback, String rotationParams, float... values) {
        AnimatorSet bouncer = new AnimatorSet();
        // Only values[0] and values[1] are used, so values 0, 360, 0 animate from 0 to 360.
        ObjectAnimator rotationiAnimator = ObjectAnimator.ofFloat(view, rotationParams, values[0], values[1]);
        view.setVisibility(View.VISIBLE);
        bouncer.playTogether(rotationiAnimator);
        bouncer.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The null check lets callers pass no callback, as ViewUtils.rotation does.
                if (translateCallback != null) {
                    translateCallback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (translateCallback != null) {
                    translateCallback.onAnimationEnd();
                }
            }
        });
        bouncer.setDuration(1000);
        bouncer.start();
    }

    /**
     * Receives the start and end notifications from the listener that each translate and rotation
     * method attaches.
     */
    public interface TranslateCallback {
        void onAnimationStart();
        void onAnimationEnd();
    }

    /**
     * Fades the view's alpha from 0 to 1 over 1000 ms with no callback; visibility is left as it
     * is.
     */
    public void snapshotAnimation(View view) {
        AnimatorSet bouncer = new AnimatorSet();
        ObjectAnimator translation = null;

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        bouncer.playTogether(alphaAnimator);
        bouncer.setDuration(1000);
        bouncer.start();
    }
}
