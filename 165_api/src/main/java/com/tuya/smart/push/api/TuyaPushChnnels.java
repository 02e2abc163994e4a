/*
 * Defines notification channels as parallel arrays of ids and display names, and maps bundled
 * sound file paths to numeric sound codes. medialFileTypes lists those codes. The name array is
 * read from string resources through MicroContext's application during class initialization. That
 * initialization runs on the first access to any field or method here, including the constant-free
 * transferSound.
 */
package com.tuya.smart.push.api;

import com.tuya.smart.api.MicroContext;

public class TuyaPushChnnels {

    /**
     * The three arrays each hold five entries in the same order: common, shortbell, longbell,
     * doorbell, warnbell.
     */
    public static final String[] channelIds = {"tuya_common", "tuya_shortbell", "tuya_longbell", "tuya_doorbell", "tuya_warnbell"};
    public static final String[] channelNames = {MicroContext.getApplication().getString(R.string.push_channel_common),
                                                MicroContext.getApplication().getString(R.string.push_channel_shortbell),
                                                MicroContext.getApplication().getString(R.string.push_channel_longbell),
                                                MicroContext.getApplication().getString(R.string.push_channel_doorbell),
                                                MicroContext.getApplication().getString(R.string.push_channel_warnbell)};

    /**
     * 100 is the default code and has no file path below, so transferSound never returns it.
     */
    public static final int CHANNEL_SOUND_DEFAULT_NUM = 100;
    public static final int CHANNEL_SOUND_SHORTBELL_NUM = 12;
    public static final int CHANNEL_SOUND_LONGBELL_NUM = 13;
    public static final int CHANNEL_SOUND_DOORBELL_NUM = 15;
    public static final int CHANNEL_SOUND_WARNBELL_NUM = 17;

    /**
     * transferSound compares these paths as exact strings, including the leading "/raw/" part.
     */
    public static final String CHANNEL_SOUND_SHORTBELL_FILE = "/raw/shortbell";
    public static final String CHANNEL_SOUND_LONGBELL_FILE = "/raw/longbell";
    public static final String CHANNEL_SOUND_DOORBELL_FILE = "/raw/doorbell";
    public static final String CHANNEL_SOUND_WARNBELL_FILE = "/raw/ty_warnbell";

    /**
     * Maps a sound file path to its code by exact match, for example "/raw/doorbell" gives 15. Any
     * other path, including "raw/doorbell" without the leading slash, gives 1, which is neither a
     * listed code nor the default 100. A null path throws NullPointerException from the string
     * switch.
     */
    public static int transferSound(String fileName) {
        int sound;
        switch (fileName) {
            case CHANNEL_SOUND_SHORTBELL_FILE:
                sound = CHANNEL_SOUND_SHORTBELL_NUM;
                break;
            case CHANNEL_SOUND_LONGBELL_FILE:
                sound = CHANNEL_SOUND_LONGBELL_NUM;
                break;
            case CHANNEL_SOUND_DOORBELL_FILE:
                sound = CHANNEL_SOUND_DOORBELL_NUM;
                break;
            case CHANNEL_SOUND_WARNBELL_FILE:
                sound = CHANNEL_SOUND_WARNBELL_NUM;
                break;
            default:
                sound = 1;
                break;
        }
        return sound;
    }

    /**
     * The codes follow the channelIds order, so the default code lines up with tuya_common.
     */
    public static final int[] medialFileTypes = {CHANNEL_SOUND_DEFAULT_NUM, CHANNEL_SOUND_SHORTBELL_NUM, CHANNEL_SOUND_LONGBELL_NUM,
                                                    CHANNEL_SOUND_DOORBELL_NUM, CHANNEL_SOUND_WARNBELL_NUM};
}
