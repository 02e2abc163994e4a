package com.syteno.stencil.component.media;

import android.content.Context;
import android.content.Intent;

/**
 * Plays a push sound (and vibrates) through PlayMediaService, or stops it.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    public static void playMedia(Context context, boolean shake, PlayMediaEnum media) {
        playMedia(context, shake, false, media);
    }

    /** As above; a looping sound (a door bell ringing) plays until it is stopped. */
    public static void playMedia(Context context, boolean shake, boolean loop, PlayMediaEnum media) {
        Intent intent = new Intent(context, PlayMediaService.class);
        intent.putExtra(PlayMediaService.EXTRA_LOOP, loop);
        intent.putExtra(PlayMediaService.EXTRA_MEDIA, media.medialFile);
        intent.putExtra(PlayMediaService.EXTRA_SHAKE, shake ? 1 : 0);
        context.startService(intent);
    }

    public static void stopMedia(Context context) {
        context.stopService(new Intent(context, PlayMediaService.class));
    }
}
