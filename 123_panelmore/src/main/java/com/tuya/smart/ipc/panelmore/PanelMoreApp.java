/*
 * Routes the module's business codes to camera settings screens. Each of the four known codes
 * opens its matching activity, and the caller's context, bundle and type are handed to
 * IntentUtils.startActivity.
 */
package com.tuya.smart.ipc.panelmore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTimeZoneSelectActivity;

public class PanelMoreApp extends ModuleApp {
    @Override
    public void route(Context context, String busiCode, Bundle bundle, int type) {
        // TextUtils.equals treats null as equal only to null, so a null busiCode matches no
        // branch. Any code not listed here is ignored without error.
        if (TextUtils.equals(busiCode, "camera_panel_more")) {
            IntentUtils.startActivity(context, bundle, type, CameraSettingActivity.class);
        } else if (TextUtils.equals(busiCode, "camera_motion_monitor")) {
            IntentUtils.startActivity(context, bundle, type, CameraMotionMonitorActivity.class);
        } else if (TextUtils.equals(busiCode, "camera_panel_info")) {
            IntentUtils.startActivity(context, bundle, type, CameraInfoActivity.class);
        } else if (TextUtils.equals(busiCode, "camera_time_zone_select")) {
            IntentUtils.startActivity(context, bundle, type, CameraTimeZoneSelectActivity.class);
        }
    }
}
