package com.tuya.smart.uispecs.component.util;

import android.graphics.Color;

/**
 * Colour temperature for the light dialogs: a temperature value 0..1000 runs from warm
 * (2700 K) to cold (6500 K).
 */
public class ColorTemperatureUtils {

    private static final int WARM_KELVIN = 2700;
    private static final int COLD_KELVIN = 6500;
    private static final int TEMP_MAX = 1000;

    /**
     * Hue, saturation and value of a temperature value 0..1000 at full brightness.
     */
    public static float[] tempToHSV(int temp) {
        int clamped = Math.max(0, Math.min(TEMP_MAX, temp));
        int kelvin = WARM_KELVIN + (COLD_KELVIN - WARM_KELVIN) * clamped / TEMP_MAX;
        return kelvinToHsv(kelvin, 1000);
    }

    /**
     * Hue and saturation of a white of the given Kelvin; value is brightness/1000 (0..1).
     */
    public static float[] kelvinToHsv(int kelvin, int brightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(kelvinToColor(kelvin), hsv);
        hsv[2] = Math.max(0f, Math.min(1f, brightness / 1000f));
        return hsv;
    }

    public static int hsvToColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }

    /**
     * Lifts low brightness so a dim preview still shows its colour: maps 0..1 onto 0.3..1.
     */
    public static double vImprovePercent(float value) {
        double v = Math.max(0f, Math.min(1f, value));
        return 0.3 + v * 0.7;
    }

    /**
     * The RGB of black-body light at the given Kelvin (Tanner Helland's approximation).
     */
    private static int kelvinToColor(int kelvin) {
        double t = kelvin / 100.0;
        double r, g, b;
        if (t <= 66) {
            r = 255;
            g = 99.4708025861 * Math.log(t) - 161.1195681661;
            b = t <= 19 ? 0 : 138.5177312231 * Math.log(t - 10) - 305.0447927307;
        } else {
            r = 329.698727446 * Math.pow(t - 60, -0.1332047592);
            g = 288.1221695283 * Math.pow(t - 60, -0.0755148492);
            b = 255;
        }
        return Color.rgb(clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, v));
    }
}
