/*
 * Plays short haptic or sound feedback chosen by the bits of an option value, keeping one tone
 * generator between calls until destroy releases it.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Feedback when a panel control is used: option 1 vibrates, 2 beeps, 3 does both (0: none).
 */
public class ShakeAndVoiceHolder {
    private static final int SHAKE = 1;
    private static final int VOICE = 2;
    private ToneGenerator mTone;

    public void action(int option) {
        // Bit tests, not equality: 3 sets both bits, and 5 (binary 101) only vibrates.
        if ((option & SHAKE) != 0) {
            Vibrator vibrator = (Vibrator) TuyaSdk.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(50);
            }
        }
        if ((option & VOICE) != 0) {
            // Created on the first beep at half the maximum volume and reused by later beeps.
            if (mTone == null) {
                mTone = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME / 2);
            }
            mTone.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
    }

    public void destroy() {
        if (mTone != null) {
            mTone.release();
            mTone = null;
        }
    }
}
