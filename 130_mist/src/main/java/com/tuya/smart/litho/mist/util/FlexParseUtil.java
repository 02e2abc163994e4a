/*
 * Parses template style strings into floats, ints, booleans, dimensions and colours. Null, empty
 * or unparsable input gives the caller's fallback, or 0 for colours.
 */
package com.tuya.smart.litho.mist.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tuya.smart.litho.mist.flex.FlexDimension;

/**
 * Parses the values of template styles; a value that can't be parsed gives the fallback.
 */
public class FlexParseUtil {

    public static float parseFloat(String value, float fallback) {
        try {
            // Surrounding spaces are trimmed, so " 1.5 " parses to 1.5.
            return TextUtils.isEmpty(value) ? fallback : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseIntValue(String value, int fallback) {
        try {
            return TextUtils.isEmpty(value) ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean parseBoolean(String value, boolean fallback) {
        // Matching ignores case, so "TRUE" gives true. Null or any other text gives the fallback.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return fallback;
    }

    /**
     * "12" and "12dp"/"12dip" are dips, "12px" pixels and "50%" a percentage of the screen.
     */
    public static FlexDimension parseDimension(String value, FlexDimension fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        String v = value.trim();
        int type = FlexDimension.TYPE_DIP;
        // Only the unit suffix is stripped, and the number is trimmed again, so "12 px" gives 12
        // in TYPE_PX. "50%" gives 50 in TYPE_PERCENT. "abc" fails to parse and gives the fallback.
        if (v.endsWith("px")) {
            type = FlexDimension.TYPE_PX;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("%")) {
            type = FlexDimension.TYPE_PERCENT;
            v = v.substring(0, v.length() - 1);
        } else if (v.endsWith("dip")) {
            v = v.substring(0, v.length() - 3);
        } else if (v.endsWith("dp")) {
            v = v.substring(0, v.length() - 2);
        }
        try {
            return new FlexDimension(Float.parseFloat(v.trim()), type);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A colour as "#RGB", "#RRGGBB", "#AARRGGBB", a colour name, or "@color/name" of the app's
     * resources; 0 (transparent) when it is none of these.
     */
    public static int getHtmlColor(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String v = value.trim();
        if (v.startsWith("@")) {
            // A reference such as "@color/name" is resolved by RUtils. When no resource matches,
            // the id is 0 and the result is 0.
            int id = RUtils.getResource(context, v);
            return id != 0 ? context.getResources().getColor(id) : 0;
        }
        if (v.length() == 4 && v.startsWith("#")) {
            // The short form doubles each digit, so "#f0a" becomes "#ff00aa" before parsing.
            v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
        }
        try {
            return Color.parseColor(v);
        } catch (IllegalArgumentException e) {
            // An unknown name or a malformed hex string is logged as a warning rather than thrown.
            // Its 0 is the same value as transparent.
            KbdLog.w("not a colour: " + value);
            return 0;
        }
    }
}
