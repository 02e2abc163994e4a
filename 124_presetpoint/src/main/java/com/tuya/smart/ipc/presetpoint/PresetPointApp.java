/*
 * Routes the module URI "camera_preset_point" to the preset point list screen, passing the
 * caller's bundle and launch flags through unchanged; any other URI is silently ignored.
 */
package com.tuya.smart.ipc.presetpoint;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;

public class PresetPointApp extends ModuleApp {
    @Override
    public void route(Context context, String uri, Bundle bundle, int flags) {
        if (TextUtils.equals(uri, "camera_preset_point")) { //预置点
            IntentUtils.startActivity(context, bundle, flags, CameraPresetPointActivity.class);
        }
    }
}
