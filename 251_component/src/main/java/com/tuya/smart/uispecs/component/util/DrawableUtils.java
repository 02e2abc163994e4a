/*
 * Each method returns a tinted copy of a Drawable, leaving the caller's drawable untouched. The
 * two-argument tintListDrawable does the copying and applies a tint list. The other two methods
 * call it and then set a tint mode; tintDrawable fixes the mode to SRC_IN and takes a single
 * color.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * 返回tint color的新的Drawable对象
     * @param drawable 原始Drawable对象
     * @param tintColor 着色
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int tintColor) {
        // ColorStateList.valueOf gives the same color for every view state.
        Drawable wrappedD = tintListDrawable(drawable, ColorStateList.valueOf(tintColor));
        DrawableCompat.setTintMode(wrappedD, PorterDuff.Mode.SRC_IN);
        return wrappedD;
    }


    /**
     * 返回新的Drawable对象
     * @param drawable 原始Drawable对象
     * @param tintMode mode
     */
    public static Drawable tintListDrawable(@NonNull Drawable drawable, @Nullable ColorStateList tintColor,
                                            @NonNull PorterDuff.Mode tintMode) {
        Drawable wrappedD = tintListDrawable(drawable, tintColor);
        DrawableCompat.setTintMode(wrappedD, tintMode);
        return wrappedD;
    }

    /**
     * 返回着色的新的Drawable对象
     * @param drawable 原始Drawable对象
     * @param tintColors state list drawable,如果tintColors == null则去掉着色
     */
    public static Drawable tintListDrawable(@NonNull Drawable drawable, @Nullable ColorStateList tintColors) {
        // A constant state lets a separate instance be created. Without one, the original object
        // itself is wrapped and mutated.
        Drawable.ConstantState state = drawable.getConstantState();
        // mutate() gives the wrapper its own state, so setting a tint does not change other
        // drawables sharing the same constant state.
        Drawable wrappedD = DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
        // 应用着色
        DrawableCompat.setTintList(wrappedD, tintColors);
        return wrappedD;
    }
}
