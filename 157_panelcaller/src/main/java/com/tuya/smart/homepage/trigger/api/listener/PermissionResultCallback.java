package com.tuya.smart.homepage.trigger.api.listener;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * An answer to a permission request, for the screen that asked (its activity).
 */
public abstract class PermissionResultCallback implements ActivityCompat.OnRequestPermissionsResultCallback {

    private final FragmentActivity mActivity;

    public PermissionResultCallback(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    /** The answer, with the screen that asked. */
    public abstract void onRequestPermissionsResult(FragmentActivity activity, int requestCode, String[] permissions, int[] grantResults);
}
