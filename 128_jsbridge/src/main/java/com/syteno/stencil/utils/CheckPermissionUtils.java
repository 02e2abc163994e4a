package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CheckPermissionUtils {

    private final Activity mActivity;

    public CheckPermissionUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * True when the permission is granted; otherwise asks for it with requestCode and returns false.
     */
    public boolean checkSinglePermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
        return false;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is granted; otherwise asks for it with requestCode (the user sees the
     * system prompt; tip says what it is for) and returns false.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode, String tip) {
        return new CheckPermissionUtils(activity).checkSinglePermission(permission, requestCode);
    }
}
