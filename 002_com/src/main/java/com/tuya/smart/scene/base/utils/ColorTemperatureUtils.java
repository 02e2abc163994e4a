/*
 * Converts between Android color ints, hex strings and HSV triples. It uses a 14-character
 * rrggbbhhhhssvv form whose tail carries the raw HSV values, and a 12-character hhhhssssvvvv form.
 */
package com.tuya.smart.scene.base.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorTemperatureUtils {

    public static float[] rgbHSVToHSV(String rgbhsv) {
        try {
            // Skips the six rrggbb characters, then reads hue from four hex digits and saturation
            // and value from two each; "ff00000000ff64" gives {0, 255, 100}. Short or non-hex
            // input prints the trace and returns null.
            float h = Integer.parseInt(rgbhsv.substring(6, 10), 16);
            float s = Integer.parseInt(rgbhsv.substring(10, 12), 16);
            float v = Integer.parseInt(rgbhsv.substring(12, 14), 16);
            return new float[]{h, s, v};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaves the caller's array as it is. The result is rrggbb followed by hhhhssvv;
     * hsvValue entries must fit in 4, 2 and 2 hex digits to keep 14 characters.
     */
    public static String hsvToRGBHSV(float[] hsvPoint, int[] hsvValue) {
        // Brightness 0..1 is mapped onto 0.1..1, so v = 0 still gives a visible color and v = 0.5
        // becomes 0.55.
        int i = Color.HSVToColor(new float[]{hsvPoint[0], hsvPoint[1], 0.1f + 0.9f * hsvPoint[2]});
        String rrggbb = colorToHexRGB(i);
        String h = numToHex4(hsvValue[0]);
        String s = numToHex2(hsvValue[1]);
        String v = numToHex2(hsvValue[2]);
        String hhhhssvv = h + s + v;
        return rrggbb + hhhhssvv;
    }

    /**
     * A missing leading # is added; null or empty input gives white.
     */
    public static int hexStringToColor(String colorHex) {
        if (!TextUtils.isEmpty(colorHex)) {
            if (colorHex.startsWith("#")) {
                return Color.parseColor(colorHex);
            } else {
                return Color.parseColor("#" + colorHex);
            }
        } else {
            return Color.WHITE;
        }

    }

    /**
     * Returns only the six rrggbb digits; the alpha of the built color is dropped.
     */
    public static String hsvToHexArgb(float[] hsv) {
        return colorToHexRGB(Color.HSVToColor(hsv));
    }

    public static String colorToHexRGB(int color) {
        String red = numToHex2(Color.red(color));
        String green = numToHex2(Color.green(color));
        String blue = numToHex2(Color.blue(color));
        return red + green + blue;
    }

    public static String numToHex2(int num) {
        return String.format("%02x", num);//02表示不足两位,前面补0,x表示16进制
    }

    public static String numToHex4(int num) {
        return String.format("%04x", num);//04表示不足四位,前面补0,x表示16进制
    }

    /**
     * Reverses hsvToString by reading three four-digit hex fields: "016803e803e8" gives {360,
     * 1000, 1000}. Parse errors are not caught.
     */
    public static float[] stringToHSV(String hsv) {
        int h = Integer.parseInt(hsv.substring(0, 4), 16);
        int s = Integer.parseInt(hsv.substring(4, 8), 16);
        int v = Integer.parseInt(hsv.substring(8, 12), 16);
        return new float[]{h, s, v};
    }

    public static String hsvToString(int[] hsv) {
        String h = numToHex4(hsv[0]);
        String s = numToHex4(hsv[1]);
        String v = numToHex4(hsv[2]);
        String hhhhssssvvvv = h + s + v;
        return hhhhssssvvvv;
    }
}
