/*
 * Switches views between visible and gone using animator resources, running the dismiss animation
 * and then the show animation. Each call loads new Animator instances, so calls do not share
 * animation state. Calls where the view is already in the target state return without animating.
 */
package com.tuya.smart.activator.bluescan.ui.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;

import com.tuya.smart.activator.bluescan.ui.R;

public class AnimatorUtils {

    /**
     * The first view fades out completely before the second one appears, and swapping visibility
     * is deferred until the dismiss animation ends.
     */
    public static void animStatusChanged(Context context, View needGoneView, View needShowView) {
        // Guards against repeated calls replaying the transition once the target view is already
        // shown.
        if (needShowView.getVisibility() == View.VISIBLE) {
            return;
        }
        Animator mShowAnimator = AnimatorInflater.loadAnimator(context, R.animator.anim_scan_show);
        Animator mDismissAnimator = AnimatorInflater.loadAnimator(context, R.animator.anim_scan_dismiss);
        mDismissAnimator.setTarget(needGoneView);
        mDismissAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                needGoneView.setVisibility(View.GONE);
                needShowView.setVisibility(View.VISIBLE);
                mShowAnimator.setTarget(needShowView);
                mShowAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mDismissAnimator.start();
    }

    public static void viewVisible(Context context, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // The view is made visible before animating, otherwise the show animation would run on an
        // invisible view.
        view.setVisibility(View.VISIBLE);
        Animator mShowAnimator = AnimatorInflater.loadAnimator(context, R.animator.anim_scan_show);
        mShowAnimator.setTarget(view);
        mShowAnimator.start();
    }

    public static void viewGone(Context context, View view) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        Animator mShowAnimator = AnimatorInflater.loadAnimator(context, R.animator.anim_scan_dismiss);
        mShowAnimator.setTarget(view);
        mShowAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding waits for the dismiss animation to end so that the user sees it play.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mShowAnimator.start();
    }
}
