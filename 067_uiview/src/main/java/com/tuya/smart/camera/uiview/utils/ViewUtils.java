/*
 * Static helpers that set a View's visibility only when it differs, plus shortcut wrappers over
 * MatrixTranslateUtils and XML view animations. The translation wrappers pass dip values through
 * DensityUtil.dip2px and attach a callback that does nothing.
 */
package com.tuya.smart.camera.uiview.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Reads the current visibility first so that setVisibility is only called on a change; view
     * must be non-null.
     */
    public static void setViewVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewInvisible(View view) {
        if (view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void translateOut(View view, float dipValueStart, float dipValueEnd) {
        MatrixTranslateUtils matrixTranslateUtils = new MatrixTranslateUtils();
        matrixTranslateUtils.translateOut(view, new MatrixTranslateUtils.TranslateCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
            }
        }, "TranslationY", DensityUtil.dip2px(dipValueStart), DensityUtil.dip2px(dipValueEnd));
    }

    /**
     * Delegates to MatrixTranslateUtils.translateOut with the same arguments as translateOut
     * above, so both run the same 500 ms TranslationY animation from the start value to the end
     * value.
     */
    public static void translateIn(View view, float dipValueStart, float dipValueEnd) {
        MatrixTranslateUtils matrixTranslateUtils = new MatrixTranslateUtils();
        matrixTranslateUtils.translateOut(view, new MatrixTranslateUtils.TranslateCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
            }
        }, "TranslationY", DensityUtil.dip2px(dipValueStart), DensityUtil.dip2px(dipValueEnd));
    }


    /**
     * Passes a null callback, which MatrixTranslateUtils.rotation checks for. Only value0 and
     * value1 reach the animator, so value2 has no effect.
     */
    public static void rotation(View view, float value0, float value1, float value2) {
        MatrixTranslateUtils matrixRotationUtils = new MatrixTranslateUtils();
        matrixRotationUtils.rotation(view, null, "rotationX", value0, value1, value2);
    }


    /**
     * The animation is loaded and given the listener on every call, but it only starts when
     * isAnimation is false and view is non-null; otherwise the listener never fires.
     */
    public static void playAni(Context context, View view, int aniId, Animation.AnimationListener listener, boolean isAnimation) {
        Animation showDownAni = android.view.animation.AnimationUtils.loadAnimation(context, aniId);
        showDownAni.setAnimationListener(listener);
        if (!isAnimation) {
            if (view != null) {
                view.startAnimation(showDownAni);
            }
        }
    }
}
