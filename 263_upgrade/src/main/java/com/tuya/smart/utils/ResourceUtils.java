/*
 * Resolves colours and drawables by resource id through ContextCompat, using the given context's
 * resources and theme.
 */
package com.tuya.smart.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResourceUtils {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static android.graphics.drawable.Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
