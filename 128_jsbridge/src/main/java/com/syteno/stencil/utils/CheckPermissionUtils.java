package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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

    /** Whether the app's manifest asks for the permission. */
    public static boolean checkIsRegistPer(Context activity, String permission) {
        try {
            String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && java.util.Arrays.asList(requested).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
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

    /** True when the permission is granted; asks nothing. */
    public boolean checkSinglePermissionWithoutRequest(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Like checkSinglePermission, with the answer going to the fragment. */
    public boolean checkSinglePermissionWhitFragment(Fragment fragment, String permission, int requestCode) {
        if (checkSinglePermissionWithoutRequest(permission)) {
            return true;
        }
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /** True when every asked permission was granted. */
    public boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }
}
