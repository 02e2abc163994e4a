/*
 * Turns string route targets into camera and doorbell screens. `route` first checks five targets
 * with `CameraButt`, which may handle them itself; otherwise it passes the target to
 * `startActivityForTarget`. That method looks up the activity class in the static `activityRoutes`
 * table and launches it with the caller's bundle as extras. The table is filled once in the static
 * initializer and only read afterwards. A new screen therefore needs a map entry, plus a case in
 * `route` if it can be customised.
 */
package com.tuya.smart.camera.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.CameraButt;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlayBackActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;

import java.util.HashMap;
import java.util.Map;

public class CameraApp extends ModuleApp {

    /**
     * Maps each route key to its activity class. Keys missing from this map are dropped silently
     * by `startActivityForTarget`.
     */
    private static final Map<String, Class<? extends Activity>> activityRoutes = new HashMap<>();

    static {
        activityRoutes.put("camera_panel_2", CameraPanelActivity.class);
        activityRoutes.put("camera_message_panel", IPCCameraMessageCenterActivity.class);
        activityRoutes.put("camera_cloud_panel", CameraCloudActivity.class);
        activityRoutes.put("doorbell_camera_playback_panel", DoorBellCameraPlayBackActivity.class);
        activityRoutes.put("camera_panel_more", CameraSettingActivity.class);
        activityRoutes.put("camera_door_bell", DoorBellCallingActivity.class);
        activityRoutes.put("doorbell_camera_panel", DoorBellCameraActivity.class);
        activityRoutes.put("camera_local_video_photo", LocalPhotoOrVideoActivity.class);
        activityRoutes.put("camera_action_doorbell", DoorBellDirectCameraActivity.class);
        activityRoutes.put("camera_motion_monitor", CameraMotionMonitorActivity.class);
        activityRoutes.put("camera_playback_panel", CameraPlaybackActivity.class);
        activityRoutes.put("camera_preset_point", CameraPresetPointActivity.class);
    }

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // A null target throws `NullPointerException` in this string switch. The five cases below
        // share one pattern: if `CameraButt` reports support for the custom variant, its click
        // handler gets the bundle's `extra_camera_uuid` and no activity starts. Otherwise the
        // table lookup runs. These cases read the bundle directly, so they need a non-null bundle.
        switch (target) {
            case "camera_playback_panel":
                // The uuid passed on comes from the same bundle that would otherwise become the
                // intent extras, so custom and built-in panels see the same camera.
                if (CameraButt.getInstance().supportCustomPlaybackPanel()) {
                    CameraButt.getInstance().onPlaybackPanelClick(
                            bundle.getString("extra_camera_uuid")
                    );
                } else {
                    startActivityForTarget(context, target, bundle, requestCode);
                }
                break;

            case "camera_message_panel":
                if (CameraButt.getInstance().supportCustomMessagePanel()) {
                    CameraButt.getInstance().onMessagePanelClick(
                            bundle.getString("extra_camera_uuid")
                    );
                } else {
                    startActivityForTarget(context, target, bundle, requestCode);
                }
                break;

            case "camera_panel_more":
                if (CameraButt.getInstance().supportCustomSetting()) {
                    CameraButt.getInstance().onPanelSettingClick(
                            bundle.getString("extra_camera_uuid")
                    );
                } else {
                    startActivityForTarget(context, target, bundle, requestCode);
                }
                break;

            case "camera_local_video_photo":
                if (CameraButt.getInstance().supportCustomAlbumPanel()) {
                    CameraButt.getInstance().onAlbumPanelClick(
                            bundle.getString("extra_camera_uuid")
                    );
                } else {
                    startActivityForTarget(context, target, bundle, requestCode);
                }
                break;

            case "camera_cloud_panel":
                if (CameraButt.getInstance().supportCustomCloudStoragePanel()) {
                    CameraButt.getInstance().onCloudStoragePanelClick(
                            bundle.getString("extra_camera_uuid")
                    );
                } else {
                    startActivityForTarget(context, target, bundle, requestCode);
                }
                break;

            // Targets with no custom hook, such as `doorbell_camera_panel` or
            // `camera_preset_point`, go straight to the table lookup.
            default:
                startActivityForTarget(context, target, bundle, requestCode);
                break;
        }
    }

    private void startActivityForTarget(Context context, String target, Bundle bundle, int requestCode) {
        // An unknown target, for example a misspelt key, yields null, and the method returns
        // without starting anything or reporting it.
        Class<? extends Activity> activityClass = activityRoutes.get(target);
        if (activityClass != null) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtras(bundle);

            // Only an Activity context with a positive request code waits for a result. For
            // example, `requestCode` 3 calls `startActivityForResult`, while 0 or -1 from an
            // Activity falls to the plain `startActivity` in the last branch and no result comes
            // back.
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else if (!(context instanceof Activity)) {
                // Starting from a non-Activity context needs a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // This branch is reached only by an Activity context with a request code of zero
                // or less. The Activity's own task hosts the new screen, so no `NEW_TASK` flag is
                // added.
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
    }
}
