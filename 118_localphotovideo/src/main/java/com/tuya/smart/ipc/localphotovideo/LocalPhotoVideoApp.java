/*
 * Opens the local photo and video screen when the module is routed the "camera_local_video_photo"
 * route, passing the bundle and result code through.
 */
package com.tuya.smart.ipc.localphotovideo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;

public class LocalPhotoVideoApp extends ModuleApp {

    @Override
    public void route(Context context, String route, Bundle bundle, int resultCode) {
        // A null route matches nothing here, and any other route does nothing at all.
        if (TextUtils.equals(route, "camera_local_video_photo")) {
            IntentUtils.startActivity(context, bundle, resultCode, LocalPhotoOrVideoActivity.class);
        }
    }

}
