package com.tuya.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * Colour mixing for the progress views.
 */
public class ColorUtil {

    /**
     * The colour proportion (0..1) of the way from startColor to endColor, channel by channel.
     */
    public static int getRGBGradient(@ColorInt int startColor, @ColorInt int endColor, float proportion) {
        int a = mix(Color.alpha(startColor), Color.alpha(endColor), proportion);
        int r = mix(Color.red(startColor), Color.red(endColor), proportion);
        int g = mix(Color.green(startColor), Color.green(endColor), proportion);
        int b = mix(Color.blue(startColor), Color.blue(endColor), proportion);
        return Color.argb(a, r, g, b);
    }

    private static int mix(int from, int to, float proportion) {
        return Math.round(from + (to - from) * proportion);
    }

    /**
     * Thumb colours: the tint when enabled, the tint at 30% alpha when disabled.
     */
    public static ColorStateList generateThumbColorWithTintColor(int tintColor) {
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled},
                {}
        }, new int[]{
                withAlpha(tintColor, 0.3f),
                tintColor
        });
    }

    /**
     * Track colours: the tint at 50% alpha when checked, at 15% when disabled, grey otherwise.
     */
    public static ColorStateList generateBackColorWithTintColor(int tintColor) {
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled},
                {android.R.attr.state_checked},
                {}
        }, new int[]{
                withAlpha(tintColor, 0.15f),
                withAlpha(tintColor, 0.5f),
                0x4D000000
        });
    }

    private static int withAlpha(int color, float alpha) {
        return (Math.round(Color.alpha(color) * alpha) << 24) | (color & 0x00FFFFFF);
    }
}
