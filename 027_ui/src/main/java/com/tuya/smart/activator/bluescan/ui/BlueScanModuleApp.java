/*
 * Routes a module action string to the Bluetooth scan screen: only "blueScan" is handled, and the
 * caller's bundle is copied into the launch intent. The launch path depends on the context type:
 * an Activity goes through ActivityUtils, while any other context gets a new-task flag.
 */
package com.tuya.smart.activator.bluescan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tuya.smart.activator.bluescan.ui.activity.BlueScanDeviceActivity;
import com.tuya.smart.api.module.ModuleApp;
import com.syteno.stencil.utils.ActivityUtils;

public class BlueScanModuleApp extends ModuleApp {

    @Override
    public void route(Context context, String action, Bundle bundle, int requestCode) {
        if (context == null) {
            return;
        }
        if (TextUtils.equals("blueScan", action)) {
            Intent intent = new Intent(context, BlueScanDeviceActivity.class);
            intent.putExtras(bundle);
            startActivity(context, intent);
        }
    }

    private void startActivity(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context; setFlags replaces any flags already on the intent.
        if (context instanceof Activity) {
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, intent, null);
        }
    }

    /**
     * A result comes back only for an Activity context; any other context gets a plain new-task
     * launch, and requestCode is not used.
     */
    private void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, intent, null);
        }
    }

}
