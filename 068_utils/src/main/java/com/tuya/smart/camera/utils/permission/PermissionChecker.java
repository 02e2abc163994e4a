package com.tuya.smart.camera.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tuya.smart.camera.utils.AppUtils;

/**
 * The permissions the camera screens need: the microphone (talk) and storage (snapshots and
 * recordings).
 */
public final class PermissionChecker {
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionChecker() {
    }

    public static int permissionState(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** True when any of them is not granted. */
    public static boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (permissionState(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the permission is granted; else asks for it when the context is a screen (false). The
     * reason text (a string id) is what the screen shows when it comes back refused.
     */
    public static boolean requestPermission(Context context, String permission, int requestCode, int reasonResId) {
        if (permissionState(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }

    public static boolean hasStoragePermission() {
        return permissionState(AppUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
