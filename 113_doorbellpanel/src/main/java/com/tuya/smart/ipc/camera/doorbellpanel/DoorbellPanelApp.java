/*
 * Maps a route action to one of five doorbell activities and starts it through IntentUtils with
 * the caller's bundle and launch flag. For the incoming-call screen and the direct camera screen,
 * it then looks up the registered camera push service and asks it to stop its camera service,
 * logging an error when no implementation is found.
 */
package com.tuya.smart.ipc.camera.doorbellpanel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlayBackActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorbellRemoteUnlockActivity;
import com.tuya.smart.ipc.panel.api.AbsCameraPushService;

public class DoorbellPanelApp extends ModuleApp {
    private static final String TAG = "DoorbellPanelApp";

    @Override
    public void route(Context context, String action, Bundle bundle, int flag) {
        // Only the "camera_door_bell" and "camera_action_doorbell" branches set this to true, so
        // the other three panels leave the push service running.
        boolean needStopService = false;

        Class<? extends Activity> activity = null;
        if (TextUtils.equals(action, "camera_door_bell")) {
            activity = DoorBellCallingActivity.class;
            needStopService = true;
        } else if (TextUtils.equals(action, "doorbell_camera_panel")) {
            activity = DoorBellCameraActivity.class;
        } else if (TextUtils.equals(action, "doorbell_camera_playback_panel")) {
            activity = DoorBellCameraPlayBackActivity.class;
        } else if (TextUtils.equals(action, "camera_action_doorbell")) {
            activity = DoorBellDirectCameraActivity.class;
            needStopService = true;
        } else if (TextUtils.equals(action, "ipc_doorbell_remote_unlock")) {
            activity = DoorbellRemoteUnlockActivity.class;
        }
        IntentUtils.startActivity(context, bundle, flag, activity);

        // The push service is stopped only after the activity launch has been requested.
        if (needStopService) {
            AbsCameraPushService absPushService = (AbsCameraPushService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraPushService.class.getName());
            if (absPushService != null) {
                absPushService.stopTuyaCameraService();
			} else {
				L.e(TAG, "impl of AbsCameraPushService not found");
			}
        }
    }

}
