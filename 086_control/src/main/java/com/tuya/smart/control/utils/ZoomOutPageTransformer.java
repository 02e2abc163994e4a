/*
 * Shrinks ViewPager pages by their distance from the center and nudges side pages a few pixels
 * toward it.
 */
package com.tuya.smart.control.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.7f;
    private static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View view, float position) {
        if (position <= MAX_SCALE) {
            // Scale falls linearly from 1.0 at position 0 to 0.7 at ±1, so position 0.5 gives
            // 0.85. Every position up to 1 takes this branch, so position -2 gives 0.4.
            float curScale = MIN_SCALE + (MAX_SCALE - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            view.setScaleX(curScale);
            if (position > 0) {
                // The shift is only 2*scale pixels, toward the center. A page at exactly 0 keeps
                // whatever translation it already had.
                view.setTranslationX(-curScale * 2);
            } else if (position < 0) {
                view.setTranslationX(curScale * 2);
            }
            view.setScaleY(curScale);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
