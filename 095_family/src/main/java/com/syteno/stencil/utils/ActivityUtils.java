/*
 * Every start or close helper ends in overridePendingTransition. It is called right after the
 * startActivity, startActivityForResult or finish call whose transition it changes. The fragment
 * variant needs the fragment's activity for that step. The finish flag closes the caller after the
 * new screen's transition has been set.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens and closes screens with the app's transition: type 0 keeps the system transition, any
 * other type cross-fades. finish closes the calling screen once the next one is started.
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Intent intent, int animType, boolean finish) {
        activity.startActivity(intent);
        // The override only acts on the transition just triggered, so it must come directly after
        // startActivity.
        overridePendingTransition(activity, animType);
        if (finish) {
            activity.finish();
        }
    }

    public static void gotoActivity(Activity activity, Class<? extends Activity> cls, int animType, boolean finish) {
        startActivity(activity, new Intent(activity, cls), animType, finish);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animType, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        overridePendingTransition(activity, animType);
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode, int animType) {
        fragment.startActivityForResult(intent, requestCode);
        // A fragment that is no longer attached still sends the request, but without any
        // transition override.
        if (null != fragment.getActivity()) {
            overridePendingTransition(fragment.getActivity(), animType);
        }
    }

    public static void back(Activity activity) {
        // Type 0 means no override, so the system's closing transition plays.
        back(activity, 0);
    }

    public static void back(Activity activity, int animType) {
        // finish comes first so that the fade applies to this closing transition.
        activity.finish();
        overridePendingTransition(activity, animType);
    }

    public static void overridePendingTransition(Activity activity, int animType) {
        if (animType != 0) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
