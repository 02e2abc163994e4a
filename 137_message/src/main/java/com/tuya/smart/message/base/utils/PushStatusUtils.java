package com.tuya.smart.message.base.utils;

import com.syteno.stencil.utils.PreferencesUtil;

/**
 * The push switch as last read from the cloud, kept in the preferences ("setting_push_status": 1 on).
 */
public final class PushStatusUtils {
    private static final String KEY_STATUS = "setting_push_status";
    private static final String KEY_REQUESTED = "setting_push_status_requested";

    private PushStatusUtils() {
    }

    public static boolean isPushStatusRequested() {
        return PreferencesUtil.getBoolean(KEY_REQUESTED, false);
    }

    public static int getLocalPushStatus() {
        return PreferencesUtil.getInt(KEY_STATUS, 0);
    }

    public static void updateLocalPushStatus(int status) {
        PreferencesUtil.set(KEY_STATUS, status);
        PreferencesUtil.set(KEY_REQUESTED, true);
    }
}
