/*
 * Tints up to four drawables with one colour state list and sets them around a TextView in the
 * order left, top, right, bottom.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Puts drawables (left, top, right, bottom) beside a text, tinted with the text's state colours.
 */
public final class TextViewDrawableShader {

    private TextViewDrawableShader() {
    }

    public static void setDrawable(TextView textView, Drawable[] drawables, ColorStateList tint) {
        Drawable[] tinted = new Drawable[4];
        for (int i = 0; i < 4 && i < drawables.length; i++) {
            if (drawables[i] != null) {
                // mutate keeps the tint from reaching other users of the same drawable state; null
                // entries and entries past the fourth stay empty.
                tinted[i] = DrawableCompat.wrap(drawables[i].mutate());
                DrawableCompat.setTintList(tinted[i], tint);
            }
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(tinted[0], tinted[1], tinted[2], tinted[3]);
    }
}
