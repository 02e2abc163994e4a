/*
 * Routes string URIs from the module router to the BLE setup screens, copying the caller's bundle
 * into each intent. The scan screen is started plainly, while the four configuration screens are
 * started for a result with the given request code. When the context is not an Activity, both
 * helpers add FLAG_ACTIVITY_NEW_TASK and start without a result, so requestCode is then ignored.
 * Unknown URIs do nothing.
 */
package com.tuya.smart.config.ble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tuya.smart.activator.bluescan.ui.activity.BlueScanDeviceActivity;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.config.ble.activity.BleConfigProgressActivity;
import com.tuya.smart.config.ble.activity.BleConfigSuccessActivity;
import com.tuya.smart.config.ble.activity.FreeBleWifiDevConfigActivity;
import com.tuya.smart.config.ble.activity.WifiDevConfigActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class BleModuleApp extends ModuleApp {
    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {
        // Branches differ only in target screen and in whether a result is requested. Matching is
        // exact and case-sensitive through TextUtils.equals.
        if (TextUtils.equals("bleScan", uri)) {
            Intent intent = new Intent(context, BlueScanDeviceActivity.class);
            intent.putExtras(bundle);
            startActivity(context, intent);
        } else if (TextUtils.equals("single_ble_config", uri)) {
            Intent intent = new Intent(context, BleConfigProgressActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(context, intent, requestCode);
        } else if (TextUtils.equals("wifi_ble_config", uri)) {
            Intent intent = new Intent(context, FreeBleWifiDevConfigActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(context, intent, requestCode);
        } else if (TextUtils.equals("wifi_ble_normal_config", uri)) {
            Intent intent = new Intent(context, WifiDevConfigActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(context, intent, requestCode);
        } else if (TextUtils.equals("ble_config_success", uri)) {
            Intent intent = new Intent(context, BleConfigSuccessActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(context, intent, requestCode);
        }
    }

    private void startActivity(Context context, Intent intent) {
        if (context instanceof Activity) {
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        } else {
            // A non-Activity context has no task to launch into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK. setFlags also replaces any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, intent, null);
        }
    }

    /**
     * Only an Activity can receive onActivityResult, so the fallback branch launches without a
     * result and the requestCode is dropped.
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
