package com.tuya.smart.deviceconfig.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions and the location switch the Wi-Fi and BLE scans need.
 */
public class PermissionUtil {

    public static boolean hasPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkSinglePermission(String permission, Context context) {
        return hasPermission(permission, context);
    }

    /** Whether the permission is granted; when it is not and the context is a screen, asks for it with the code. */
    public static boolean checkSinglePermission(String permission, int requestCode, Context context) {
        if (hasPermission(permission, context)) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }

    public static boolean shouldShowRequestPermissionRationale(String permission, Context context) {
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    /** Whether location (GPS or network) is switched on. */
    public static boolean checkSystemGPSLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
