/*
 * Wakes the screen for an incoming push by taking a bright wake lock that forces the display on.
 */
package com.tuya.smart.pushcenter.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.tuya.smart.android.common.utils.L;

public class ScreenUtil {

    public static final String TAG = "PUSH-ScreenUtil";

    @SuppressLint("WakelockTimeout")
    public static void wakeAndUnlock(Context context ,boolean b) {
        //亮屏
        PowerManager.WakeLock wakeLock = null;
        if (b) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = powerManager.isScreenOn();
            // If the screen is already on, no lock is taken.
            if (isScreenOn) {
                L.d(TAG, "screen is on");
                return;
            }
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Tuya:bright");
            }
            // With a 6000 ms timeout, the lock frees itself after six seconds without an explicit
            // release.
            wakeLock.acquire(6000);
            L.d(TAG, "screen on");
        } else {
            L.d(TAG, "screen off");
            //释放
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }
}
