package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;

/**
 * The upgrade progress of the older firmware presenters; they make it with their screen and release it with
 * themselves.
 */
public class FirmwareUpgradeProgressView {
    private Context mContext;

    public FirmwareUpgradeProgressView(Context context) {
        mContext = context;
    }

    public void onDestroy() {
        mContext = null;
    }
}
