/*
 * Looks up an app name in a static table of two panel activities and starts the matching one with
 * the caller's bundle. Names with no registered activity are silently ignored.
 */
package com.tuya.smart.panel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;

import java.util.HashMap;
import java.util.Map;

public class RNModuleApp  extends ModuleApp {
    static final String PANEL_RN = "panel_rn";
    static final String PANEL_H5 = "panel_h5";

    @Override
    public void route(Context context, String appName, Bundle bundle, int requestCode) {
        Class<? extends Activity> activityClass = maps.get(appName);
        if (activityClass != null) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtras(bundle);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application context.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A result is requested only from an Activity with a positive code; for example,
            // requestCode 0 or -1 falls through to a plain startActivity.
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    private static final Map<String, Class<? extends Activity>> maps = new HashMap<>();

    static {
        maps.put(PANEL_RN, TYRCTSmartPanelActivity.class);
        // This registration is guarded, so if it throws, only the RN entry stays in the table.
        try {
            maps.put(PANEL_H5, SmartDeviceActivity.class);
        } catch (Throwable t) {
            //ignore
        }
    }

}
