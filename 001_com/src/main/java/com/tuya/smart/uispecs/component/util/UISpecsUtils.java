/*
 * Builds theme-aware vector icons (selected, checked, home, warn, add and unchecked) from fixed
 * drawable resources. All but the unchecked icon are tinted. Each icon has one overload that takes
 * a color and one that defaults to R.color.primary_button_bg_color.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.tuya.smart.uispecs.R;

public class UISpecsUtils {

    /**
     * color is a color resource ID, not an ARGB value. It is resolved through Resources.getColor
     * before tinting.
     */
    public static VectorDrawableCompat getSingleChoiceDrawable(Context context, int color) {
        // Each call creates a new drawable, so one caller's tint is set on a drawable no other
        // call returned.
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), R.drawable.uispecs_svg_selected, context.getTheme());
        vectorDrawableCompat.setTint(context.getResources().getColor(color));
        return vectorDrawableCompat;
    }

    /**
     * The no-color overloads all tint with R.color.primary_button_bg_color.
     */
    public static VectorDrawableCompat getSingleChoiceDrawable(Context context) {
        return getSingleChoiceDrawable(context, R.color.primary_button_bg_color);
    }

    /**
     * Same steps as getSingleChoiceDrawable, using the checked icon for multi-choice rows.
     */
    public static VectorDrawableCompat getMultiChoiceDrawable(Context context, int color) {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), R.drawable.uispecs_svg_checked, context.getTheme());
        vectorDrawableCompat.setTint(context.getResources().getColor(color));
        return vectorDrawableCompat;
    }

    public static VectorDrawableCompat getMultiChoiceDrawable(Context context) {
        return getMultiChoiceDrawable(context, R.color.primary_button_bg_color);
    }

    /**
     * Home icon, tinted the same way.
     */
    public static VectorDrawableCompat getHomeDrawable(Context context, int color) {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), R.drawable.uispecs_svg_home, context.getTheme());
        vectorDrawableCompat.setTint(context.getResources().getColor(color));
        return vectorDrawableCompat;
    }

    public static VectorDrawableCompat getHomeDrawable(Context context) {
        return getHomeDrawable(context, R.color.primary_button_bg_color);
    }

    /**
     * Warning icon, tinted the same way.
     */
    public static VectorDrawableCompat getWarnDrawable(Context context, int color) {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), R.drawable.uispecs_svg_warn, context.getTheme());
        vectorDrawableCompat.setTint(context.getResources().getColor(color));
        return vectorDrawableCompat;
    }

    public static VectorDrawableCompat getWarnDrawable(Context context) {
        return getWarnDrawable(context, R.color.primary_button_bg_color);
    }

    /**
     * Add icon, tinted the same way.
     */
    public static VectorDrawableCompat getAddDrawable(Context context, int color) {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), R.drawable.uispecs_svg_add, context.getTheme());
        vectorDrawableCompat.setTint(context.getResources().getColor(color));
        return vectorDrawableCompat;
    }

    public static VectorDrawableCompat getAddDrawable(Context context) {
        return getAddDrawable(context, R.color.primary_button_bg_color);
    }

    /**
     * The only icon returned untinted, so it keeps whatever colors its vector resource defines.
     */
    public static VectorDrawableCompat getUncheckDrawable(Context context) {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), R.drawable.uispecs_svg_unchecked, context.getTheme());
        return vectorDrawableCompat;
    }
}
