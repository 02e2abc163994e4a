/*
 * Routes module navigation requests: only the path "camera_cloud_disk" opens
 * CameraCloudDiskActivity with the caller's bundle and request code, and any other path is
 * ignored.
 */
package com.tuya.smart.ipc.camera.clouddisk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskActivity;

public class CloudDiskApp extends ModuleApp {

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        if (TextUtils.equals(path, "camera_cloud_disk")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraCloudDiskActivity.class);
        }
    }
}
