/*
 * Deprecated static facade whose methods pass their arguments unchanged to ColorUtil and return
 * its result; the private constructor blocks instantiation.
 */
package com.tuya.smart.uispecs.component.circleprogress;

import android.content.res.ColorStateList;

import androidx.annotation.ColorInt;

import com.tuya.smart.uispecs.component.util.ColorUtil;

@Deprecated
public class ColorUtils {

    private ColorUtils() {

    }

    public static int getRGBGradient(@ColorInt int startColor, @ColorInt int endColor, float proportion) {

        return ColorUtil.getRGBGradient(startColor, endColor, proportion);
    }

    public static ColorStateList generateThumbColorWithTintColor(int tintColor) {
        return ColorUtil.generateThumbColorWithTintColor(tintColor);
    }

    public static ColorStateList generateBackColorWithTintColor(int tintColor) {
        return ColorUtil.generateBackColorWithTintColor(tintColor);

    }
}
