/*
 * The scan module's router. It opens the scanner's camera-permission screen for the "scan" target
 * and passes the caller's bundle on as extras. Any other target is ignored.
 */
package com.tuya.smart.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.scan.activity.ScanForCameraPermissionActivity;

/**
 * Module entry of the scan module: "scan" opens the scanner behind its camera permission screen.
 */
public class ScanApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (TextUtils.equals(ScanRouter.ACTIVITY_SCAN, target)) {
            Intent intent = new Intent(context, ScanForCameraPermissionActivity.class);
            intent.putExtras(bundle);
            // A result can only come back to an activity, so a positive request code with a
            // non-activity context falls back to a plain start.
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    // Starting an activity from a context that is not an activity needs a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
}
