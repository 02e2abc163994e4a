/*
 * Loads a native library when the class initialises and wraps its color-temperature routine, then
 * uses it to turn a temperature and brightness pair into an ARGB color. Failures, both while
 * loading and while calling, are printed and reported with the CPU architecture rather than
 * thrown.
 */
package com.tuya.smart.panel.base.utils;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.ReportUtil;
import com.tuya.smart.security.load.TuyaLibraryLoader;
import com.tuya.smart.utils.CommonUtil;

public class TuyaJniUtil {

    static {
        // Catches Throwable so a failed library load, which surfaces as an Error, does not break
        // class initialisation.
        try {
            TuyaLibraryLoader.securityLoadLibrary("syteno");
        } catch (Throwable exception) {
            exception.printStackTrace();
            ReportUtil.error(JSONObject.toJSONString(CommonUtil.getCpuArchitecture()));
            ReportUtil.error(exception);
        }
    }

    private static native void native_CalcColorTemp(int whiteTemp, int[] r, int[] g, int[] b);

    /**
     * r, g and b are one-element out-arrays; the native call writes the channel values into index
     * 0.
     */
    public static void calcColorTemperature(int whiteTemp, int[] r, int[] g, int[] b) {
        try {
            native_CalcColorTemp(whiteTemp, r, g, b);
        } catch (Exception exception) {
            exception.printStackTrace();
            ReportUtil.error(JSONObject.toJSONString(CommonUtil.getCpuArchitecture()));
            ReportUtil.error(exception);
        }
    }

    /**
     * 暖白光 色温
     *
     * @param value 0-255
     */
    public static int calculateColorByValueAndTemper(int value, int temper) {
        int[] r = new int[1];
        int[] g = new int[1];
        int[] b = new int[1];
        // Maps temper 0 to 255 onto 17 to 117, with +0.5 rounding: 0 gives 17.5 truncated to 17,
        // and 255 gives 117.5 truncated to 117.
        calcColorTemperature((int) ((float) temper / 255f * 100 + 17 + 0.5f), r, g, b);
        int color = Color.argb(255, r[0], g[0], b[0]);
        float[] colorValue = new float[3];
        Color.colorToHSV(color, colorValue);
        // Shifts HSV value by -1 to +1: value 0 subtracts 1, value 255 adds 1, and about 127.5
        // leaves brightness unchanged.
        colorValue[2] += ((float) value / 255f * 2.0f) - 1f;
        return Color.HSVToColor(colorValue);
    }

}
