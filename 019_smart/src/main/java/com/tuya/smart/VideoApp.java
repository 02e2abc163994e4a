/*
 * Maps the "video_or_pic" route url to the media viewer and ignores any url not in the static map.
 * The viewer is opened through gotoVideo, which needs both a media type and a media url in the
 * bundle and turns the type's number into a MediaType. Any other mapped class is started directly,
 * for a result only when requestCode is positive and the context is an Activity.
 */
package com.tuya.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.video.activity.VideoActivity;
import com.tuya.smart.video.bean.MediaType;

import java.util.HashMap;
import java.util.Map;

public class VideoApp extends ModuleApp {

    private static Map<String, Class> sActivityMap = new HashMap<>();

    static {
        sActivityMap.put("video_or_pic", VideoActivity.class);
    }

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        Class clz = sActivityMap.get(url);
        if (clz == null) return;

        if (clz == VideoActivity.class) {
            gotoVideo(context, bundle);
        } else {
            Intent intent = new Intent(context, clz);
            intent.putExtras(bundle);
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    private void gotoVideo(Context context, Bundle bundle) {
        String mediaTypeStr = bundle.getString(VideoActivity.MESSAGE_MEDIA_TYPE);
        String mediaUrl = bundle.getString(VideoActivity.MESSAGE_MEDIA_URL);
        if (TextUtils.isEmpty(mediaTypeStr) || TextUtils.isEmpty(mediaUrl)) return;

        // The type extra must be a decimal string such as "2", which parseInt maps to VIDEO; a
        // code outside 1 to 6 gives NA, which matches no branch in VideoActivity.
        MediaType mediaType = MediaType.parseInt(Integer.parseInt(mediaTypeStr));
        Intent intent = VideoActivity.getVideoActivity(mediaUrl, mediaType, bundle, context);
        context.startActivity(intent);
    }
}
