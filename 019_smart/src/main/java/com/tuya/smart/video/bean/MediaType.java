/*
 * Kinds of media the viewer handles, each with a numeric code. parseInt maps codes 1 to 6 to their
 * constants and any other number, such as 0 or 7, to NA. Inside VideoActivity the constants travel
 * by name rather than by code.
 */
package com.tuya.smart.video.bean;

import androidx.annotation.Keep;

@Keep
public enum MediaType {
    PIC(1),
    VIDEO(2),
    PICS(3),
    ENCRYPT_PIC(4),
    AUDIO(5),
    ENCRYPT_VIDEO(6),
    NA(0);

    MediaType(int i) {
        this.value = i;
    }

    int value;

    public static MediaType parseInt(int i) {
        switch (i) {
            case 1:
                return PIC;
            case 2:
                return VIDEO;
            case 3:
                return PICS;
            case 4:
                return ENCRYPT_PIC;
            case 5:
                return AUDIO;
            case 6:
                return ENCRYPT_VIDEO;
        }
        return NA;
    }
}
