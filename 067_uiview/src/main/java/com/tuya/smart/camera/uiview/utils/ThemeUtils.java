package com.tuya.smart.camera.uiview.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads a value of the current camera theme (an attr), e.g. the icon a theme gives a button.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static TypedValue getTypedValueByAttribute(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue;
    }
}
