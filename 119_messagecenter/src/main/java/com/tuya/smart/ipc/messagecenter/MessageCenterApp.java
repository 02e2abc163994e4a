/*
 * Routes a module path to a camera media or message-center activity and starts it through
 * IntentUtils with the given extras and request code. Most paths map straight to one activity.
 * "msg_media_play" instead rewrites the incoming push-style keys into the keys that
 * BaseCameraMediaActivity reads, then picks the page from the numeric type. The same Bundle is
 * changed in place and passed on.
 */
package com.tuya.smart.ipc.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoActivity;
import com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;

public class MessageCenterApp extends ModuleApp {
    /**
     * cls stays null when the path matches none of the branches, or when a media-play request has
     * no type or a type other than 0, 1 or 2.
     */
    @Override
    public void route(Context context, String path, Bundle extra, int requestCode) {
        Class<? extends Activity> cls = null;
        if (TextUtils.equals(path, "camera_video_panel")) {
            cls = CameraVideoActivity.class;
        } else if (TextUtils.equals(path, "camera_audio_panel")) {
            cls = CameraAudioActivity.class;
        } else if (TextUtils.equals(path, "camera_photo_panel")) {
            cls = CameraPhotoActivity.class;
        } else if (TextUtils.equals(path, "camera_message_panel")) {
            cls = IPCCameraMessageCenterActivity.class;
            // Maps the media play extras onto the keys used by the media pages
        } else if (TextUtils.equals(path, "msg_media_play") && null != extra) {
            String typeStr = extra.getString("type");
            if (!TextUtils.isEmpty(typeStr)) {
                int type;
                try {
                    type = Integer.parseInt(typeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // A type such as "abc" ends routing here, so no activity is started at all.
                    return;
                }
                extra.putString("extra_camera_uuid", extra.getString("devId"));
                extra.putString("message_media_url", extra.getString("mediaUrl"));
                extra.putInt("message_media_type", type);
                String timeStr = extra.getString("msgTime");
                if (!TextUtils.isEmpty(timeStr)) {
                    // A msgTime that fails to parse still stores 0, which the media page shows as
                    // midnight of the epoch in local time.
                    long time = 0;
                    try {
                        time = Long.parseLong(timeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    extra.putLong("message_media_date", time);
                }
                extra.putString("message_media_title", extra.getString("msgTitle"));
                extra.putString("message_media_id", extra.getString("msgId"));
                String showStr = extra.getString("showDelete");
                if (!TextUtils.isEmpty(showStr)) {
                    boolean show = false;
                    try {
                        // Any text other than "true", in any letter case, gives false.
                        show = Boolean.parseBoolean(showStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // In BaseCameraMediaActivity, message_obj set to true hides the delete button.
                    extra.putBoolean("message_obj", show);
                }
                // Here the type is 0 for video, 1 for audio and 2 for photo. This differs from
                // getMediaActivity, which uses 100 and 101.
                if (type == 0) {
                    cls = CameraVideoActivity.class;
                } else if (type == 1) {
                    cls = CameraAudioActivity.class;
                } else if (type == 2) {
                    cls = CameraPhotoActivity.class;
                }

            }

        }
        IntentUtils.startActivity(context, extra, requestCode, cls);
    }
}
