package com.tuya.smart.utils;

import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Shows the drawable at the text's right (end). */
    public static void setTextViewDrawableRight(TextView textView, int drawableResId) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
        }
    }

    /** Takes the drawables off the text. */
    public static void setTextViewDrawableGone(TextView textView) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /** Puts the drawable before the text (start side), keeping the other compound drawables. */
    public static void setTextViewDrawableLeft(TextView view, int drawableRes) {
        if (view != null) {
            android.graphics.drawable.Drawable[] d = view.getCompoundDrawablesRelative();
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    view.getContext().getDrawable(drawableRes), d[1], d[2], d[3]);
        }
    }
}
