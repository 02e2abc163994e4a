/*
 * Handles the router path "update_firmware" and ignores every other path. A non-empty meshId in
 * the bundle opens the mesh OTA activity; otherwise the standard OTA activity opens with devId and
 * isNight.
 */
package com.tuya.smart.panel.newota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.newota.activity.MeshOtaUpdateActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class OtaModuleApp extends ModuleApp {
    public void route(final Context context, String urlPath, final Bundle bundle, final int requestCode) {
        if (TextUtils.isEmpty(urlPath)) return;
        if (TextUtils.equals("update_firmware", urlPath)) {

            // The bundle must be non-null on this path, and the context must be an Activity
            // because of the casts below.
            String devId = bundle.getString("devId");
            String meshId = bundle.getString("meshId");
            boolean isNight = bundle.getBoolean("isNight", false);
            if (!TextUtils.isEmpty(meshId)) {
                MeshOtaUpdateActivity.gotoOTAActivity((Activity) context, devId, meshId, isNight);
            } else {
                OTAUpdateActivity.gotoOTAActivity((Activity) context, devId, isNight);
            }
        }
    }

    /**
     * Starts through ActivityUtils when given an Activity; otherwise starts through ContextCompat.
     */
    private void startActivity(Context context, Intent intent) {
        if (context instanceof Activity) {
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        } else {
            ContextCompat.startActivity(context, intent, null);
        }
    }

    /**
     * Only an Activity can receive a result; any other context falls back to a plain start, so
     * requestCode has no effect there.
     */
    private void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            ContextCompat.startActivity(context, intent, null);
        }
    }

}
