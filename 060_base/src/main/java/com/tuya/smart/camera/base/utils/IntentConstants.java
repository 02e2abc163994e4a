/*
 * Intent extra keys for playback and cloud-storage start times; the cloud key's text is
 * "extra_position", not its constant name.
 */
package com.tuya.smart.camera.base.utils;

public final class IntentConstants {
    public static final String EXTRA_PLAYBACK_START_TIME = "extra_playback_start_time";
    public static final String EXTRA_CLOUD_STORAGE_START_TIME = "extra_position";

    private IntentConstants() {

    }

}
