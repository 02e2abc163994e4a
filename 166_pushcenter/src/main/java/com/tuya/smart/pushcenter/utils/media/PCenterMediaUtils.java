/*
 * Starts the media playback service with a sound path and a shake flag, and builds
 * android.resource URIs that point at raw resources.
 */
package com.tuya.smart.pushcenter.utils.media;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.component.media.PlayMediaService;

public class PCenterMediaUtils {
    public static void playMedia(Context context, boolean isShake, String mediaPath) {
        Intent intent = new Intent(context, PlayMediaService.class);
        L.d("playMedia", "mediaPath:" + mediaPath);
        // A null path is sent as an empty string and the flag as 1 or 0, so the service receives
        // both extras on every call.
        intent.putExtra("INTENT_MEDIA_PLAY", mediaPath == null ? "" : mediaPath);
        intent.putExtra("INTENT_MEDIA_SHAKE", isShake ? 1 : 0);
        context.startService(intent);
    }

    public static String getMediaPath(String packageName, int raw) {
        return "android.resource://" + packageName + "/" + raw;
    }
}
