/*
 * Static helpers the scan screens use to check one runtime permission and to ask for it.
 */
package com.tuya.smart.scan.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The scan screens' permission checks: whether one is granted, and asking for it.
 */
public class CheckPermissionUtils {
    /**
     * Holds static methods only, so no instances are made.
     */
    private CheckPermissionUtils() {
    }

    public static boolean checkSinglePermission(String permission, Activity activity) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult under this request code.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
