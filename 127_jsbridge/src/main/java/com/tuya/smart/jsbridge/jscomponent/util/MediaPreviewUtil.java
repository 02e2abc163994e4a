/*
 * Hands a media URL and its type to the router's "video_or_pic" page on the UI thread, so callers
 * off the main thread can still open a full-screen preview.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * 全屏预览图片/视频：mediaType "1" 图片，"2" 视频
 */
public class MediaPreviewUtil {

    public static void previewMedia(final HybridContext context, String url, String mediaType) {
        // A null context or empty URL is dropped silently; mediaType is not checked.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString("message_media_url", url);
        bundle.putString("message_media_type", mediaType);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UrlRouter.execute(UrlRouter.makeBuilder(context.getCurrentActivity(), "video_or_pic", bundle));
            }
        });
    }
}
