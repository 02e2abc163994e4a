package com.tuya.smart.personal;

import android.app.Activity;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Builds router uris ("<scheme>://<target>") for the personal module's menus.
 */
public final class RouterConstants {
    private RouterConstants() {
    }

    public static String getUri(String target) {
        return UrlRouter.getScheme() + "://" + target;
    }

    /** Opens the settings screen. */
    public static void goSetting(Activity activity) {
        UrlRouter.execute(activity, getUri(PersonalRouter.ACTIVITY_SETTING));
    }
}
