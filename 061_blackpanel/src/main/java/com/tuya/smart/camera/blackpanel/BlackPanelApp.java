/*
 * Dispatches this module's route requests to one of two camera activities by action string,
 * passing the caller's bundle and request code through unchanged; any other action is ignored and
 * starts nothing.
 */
package com.tuya.smart.camera.blackpanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.tuya.smart.camera.utils.IntentUtils;

public class BlackPanelApp extends ModuleApp {

    @Override
    public void route(Context context, String action, Bundle params, int requestCode) {
        // TextUtils.equals accepts a null action, which matches neither branch.
        if (TextUtils.equals(action, "camera_panel_2")) {
            IntentUtils.startActivity(context, params, requestCode, CameraPanelActivity.class);
        } else if (TextUtils.equals(action, "camera_playback_panel")) {
            IntentUtils.startActivity(context, params, requestCode, CameraPlaybackActivity.class);
        }
    }
}
