package com.syteno.stencil.component.media;

import android.provider.Settings;

/**
 * The sounds a push can ask for by code (1 common, 12 short bell, 13 long bell, 15 door bell, 17 warning
 * bell), each played as one of the phone's own sounds; medialFile is its address.
 */
public enum PlayMediaEnum {
    COMMON(1, Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
    SHORT_BELL(12, Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
    LONG_BELL(13, Settings.System.DEFAULT_ALARM_ALERT_URI.toString()),
    DOORBELL(15, Settings.System.DEFAULT_RINGTONE_URI.toString()),
    WARN_BELL(17, Settings.System.DEFAULT_ALARM_ALERT_URI.toString());

    public final int code;
    public final String medialFile;

    PlayMediaEnum(int code, String medialFile) {
        this.code = code;
        this.medialFile = medialFile;
    }

    /** The sound of a code; an unknown code plays the common sound. */
    public static PlayMediaEnum to(int code) {
        for (PlayMediaEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return COMMON;
    }
}
