/*
 * Plays the scan show and dismiss animator resources on views. animStatusChanged plays the dismiss
 * animation on one view. When that animation ends, it hides the view, makes the tip view visible
 * and plays the show animation on the tip. viewVisible makes a view visible and plays the show
 * animation on it. Each call inflates new animators, so calls share no animation state.
 */
package com.tuya.smart.config.ble.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;

import com.tuya.smart.config.ble.R;

public class AnimatorUtils {
    public static void animStatusChanged(Context context, final View imageView, final View deviceClassicTip) {
        final Animator mShowAnimator= AnimatorInflater.loadAnimator(context, R.animator.anim_scan_show);
        final Animator mDismissAnimator = AnimatorInflater.loadAnimator(context, R.animator.anim_scan_dismiss);
        mDismissAnimator.setTarget(imageView);
        mDismissAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The swap waits for the dismiss animation to end, so the tip is revealed only
                // after the first view is removed.
                imageView.setVisibility(View.GONE);
                deviceClassicTip.setVisibility(View.VISIBLE);
                mShowAnimator.setTarget(deviceClassicTip);
                mShowAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mDismissAnimator.start();
    }
    public  static void viewVisible(Context context,final View imageView){
        // The view is made visible before the animation starts so that the animation can be seen.
        if (imageView.getVisibility()!=View.VISIBLE){
            imageView.setVisibility(View.VISIBLE);
        }
        //动画处理
        final Animator mShowAnimator= AnimatorInflater.loadAnimator(context, R.animator.anim_scan_show);
        mShowAnimator.setTarget(imageView);
        mShowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mShowAnimator.start();
    }
}
