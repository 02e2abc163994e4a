/*
 * Static helpers that play short view animations: a quick horizontal shake and a combined slide-up
 * with fade-in.
 */
package com.tuya.smart.login.base.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

public final class AnimUtils {
    private AnimUtils() {
    }

    /**
     * 水平抖动
     * @param view
     */
    public static void startShakeByPropertyAnim(View view) {
        if(view == null)
            return;
        // Moves from 5px right to 5px left. With 3 repeats in REVERSE mode it plays 4 passes of 50
        // ms, about 200 ms in all, and the overshoot interpolator pushes each pass past its end
        // points.
        TranslateAnimation ta = new TranslateAnimation(5, -5, 0, 0);
        ta.setInterpolator(new OvershootInterpolator());
        ta.setDuration(50);
        ta.setRepeatCount(3);
        ta.setRepeatMode(Animation.REVERSE);
        view.startAnimation(ta);
    }

    public static void startTranslation(View view){
        ObjectAnimator animator1=ObjectAnimator.ofFloat(view,"translationY", new float[]{100, 0});
        ObjectAnimator animator2=ObjectAnimator.ofFloat(view,"alpha", new float[]{0, 1});
        AnimatorSet set = new AnimatorSet();
        // Both animators run together for 500 ms, so the view rises from 100px below its place
        // while fading from transparent to opaque.
        set.play(animator1).with(animator2);
        set.setDuration(500);
        set.start();
    }


}
