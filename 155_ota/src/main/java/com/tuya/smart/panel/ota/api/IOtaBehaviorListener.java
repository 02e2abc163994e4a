package com.tuya.smart.panel.ota.api;

import android.app.Activity;

/**
 * Host hook for back presses during a forced upgrade; receives the current activity.
 */
public interface IOtaBehaviorListener {

    /**
     * empty panel prohibit user behavior(force update) while OTA is upgrading ,back button not work
     *
     * @param activity
     */
    void onBackPressedWhenForceUpgrading(Activity activity);

}
