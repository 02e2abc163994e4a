/*
 * Builds the dashboard background as a two-stop gradient, drawn from bottom-left to top-right. It
 * runs from the nav bar font color to a lighter tone, which is derived channel by channel from
 * that color.
 */
package com.tuya.smart.dashboard.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.tuya.dashboard.R;

public class ColorUtils {

    private static int baseRGB = 203;
    private static int midValue = 128;
    private static int maxValue = 255;

    public Drawable getDashBoardBg(Context activity){

        int startColor =  activity.getResources().getColor(R.color.navbar_font_color);
        int endColor = getGradientColor(startColor);

        GradientDrawable bgDrawableUp = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{startColor, endColor});
        return bgDrawableUp;

    }

    private int getGradientColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = caculateRGB(red);
        green = caculateRGB(green);
        blue = caculateRGB(blue);

        color = Color.rgb(red, green, blue);
        return color;
    }

    /**
     * Lifts one channel toward white. Values up to 128 are scaled by 203/128, so 100 becomes 158.
     * Values above 128 keep 52/128 of their gap to 255, so 200 becomes 233. Integer division
     * truncates, and the result is capped at 255.
     */
    private int caculateRGB(int rgbvalue) {
        int result = 0;
        if (rgbvalue > midValue) {
            result = maxValue - (maxValue - rgbvalue) * (maxValue - baseRGB)
                    / midValue;
        } else {
            result = rgbvalue * baseRGB / midValue;
        }
        if (result > maxValue) {
            result = maxValue;
        }
        return result;
    }

}
