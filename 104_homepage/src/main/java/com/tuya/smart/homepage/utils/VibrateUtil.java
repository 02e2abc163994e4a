package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;

/**
 * A short buzz of the phone, felt when a card is long-pressed.
 */
public final class VibrateUtil {

    private static final long SHAKE_MILLIS = 40L;

    private VibrateUtil() {
    }

    public static void shake() {
        Vibrator vibrator = (Vibrator) MicroContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(SHAKE_MILLIS);
        }
    }
}
