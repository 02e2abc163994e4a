package com.syteno.stencil.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Run-time permission checks, and the permissions the app asks for.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app's manifest asks for the permission. */
    public static boolean checkIsRegistPer(Context context, String permission) {
        return CheckPermissionUtils.checkIsRegistPer(context, permission);
    }
}
