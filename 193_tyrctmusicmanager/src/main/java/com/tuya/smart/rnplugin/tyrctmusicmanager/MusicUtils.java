package com.tuya.smart.rnplugin.tyrctmusicmanager;

import android.graphics.Color;

import java.util.Random;

/**
 * Sound to light: the loudness of an FFT as a brightness (0..100) and a colour (red, green, blue, warm, cold) for it.
 */
public class MusicUtils {
    /** An FFT magnitude that counts as full loudness. */
    private static final double FULL = 32768.0 * 16;
    private static final Random RANDOM = new Random();

    /** The microphone's FFT magnitudes (the first half holds the spectrum): 0 when silent. */
    public static int parseMusicData(int[] magnitudes) {
        if (magnitudes == null || magnitudes.length < 2) {
            return 0;
        }
        double sum = 0;
        for (int i = 1; i < magnitudes.length / 2; i++) {
            sum += Math.abs(magnitudes[i]);
        }
        return (int) Math.min(100, Math.round(100 * sum / (magnitudes.length / 2 - 1 + 1e-9) / FULL * 8));
    }

    /** A player's FFT (pairs of real and imaginary bytes after the first two): -1 when there is none. */
    public static int parseMusicData(byte[] fft) {
        if (fft == null || fft.length < 4) {
            return -1;
        }
        double sum = 0;
        int n = 0;
        for (int i = 2; i + 1 < fft.length; i += 2) {
            sum += Math.hypot(fft[i], fft[i + 1]);
            n++;
        }
        return (int) Math.round(100 * sum / n / 128);
    }

    /** The colour of a brightness: its hue goes round the wheel as the sound grows. */
    public static int[] getColor(int brightness) {
        return rgbwc(brightness * 3.6f % 360);
    }

    /** Any full colour; the brightness is sent beside it. */
    public static int[] getColorRandom(int brightness) {
        return rgbwc(RANDOM.nextInt(360));
    }

    private static int[] rgbwc(float hue) {
        int c = Color.HSVToColor(new float[]{hue, 1f, 1f});
        return new int[]{Color.red(c), Color.green(c), Color.blue(c), 0, 0};
    }
}
