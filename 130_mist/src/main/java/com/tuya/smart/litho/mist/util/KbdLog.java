/*
 * Sends the template engine's log lines to the logger in MistCore's config when one is set, and
 * otherwise to the Android log under the tag "Mist".
 */
package com.tuya.smart.litho.mist.util;

import android.util.Log;

import com.tuya.smart.litho.mist.api.Config;
import com.tuya.smart.litho.mist.api.MistCore;

/**
 * The template engine's log: the config's logger when one is set, else the Android log.
 */
public class KbdLog {
    private static final String TAG = "Mist";

    /**
     * Returns true once the message has gone to the config's logger, so each public method writes
     * to the Android log only when there is no config or no logger. The level is passed as its
     * single letter.
     */
    private static boolean toLogger(String level, String msg, Throwable t) {
        Config config = MistCore.getInstance().getConfig();
        if (config != null && config.logger != null) {
            config.logger.log(level, msg, t);
            return true;
        }
        return false;
    }

    public static void d(String msg) {
        if (!toLogger("d", msg, null)) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (!toLogger("i", msg, null)) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (!toLogger("w", msg, null)) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable t) {
        if (!toLogger("e", msg, t)) {
            Log.e(TAG, msg, t);
        }
    }
}
