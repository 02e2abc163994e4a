package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.tuya.smart.theme.TyTheme;

/**
 * Typefaces for numbers: the theme's app font when one is set and present in the assets, else
 * the system bold face.
 */
public class TypefaceUtil {

    public static Typeface getNumberFont(Context context) {
        String font = TyTheme.INSTANCE.getFontPath(TyTheme.INSTANCE.getFontName());
        if (!TextUtils.isEmpty(font)) {
            try {
                return Typeface.createFromAsset(context.getAssets(), font);
            } catch (RuntimeException e) {
                // font file missing from the assets: fall back to the system face
            }
        }
        return Typeface.DEFAULT_BOLD;
    }
}
