/*
 * Routes the "camera_cloud_panel" route name to CameraCloudActivity, passing on the extras and
 * request code; any other route name is ignored without error.
 */
package com.tuya.smart.ipc.cloud.panel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;

public class CloudPanelApp extends ModuleApp {

    @Override
    public void route(Context context, String routeName, Bundle extras, int requestCode) {
        if(TextUtils.equals(routeName, "camera_cloud_panel")) {
            IntentUtils.startActivity(context, extras, requestCode, CameraCloudActivity.class);
        }
    }
}
