package com.tuya.smart.panelcaller.utils;

import android.content.Context;

import com.tuya.smart.panelcaller.R;

public final class ConfigUtil {

    private ConfigUtil() {
    }


    /**
     * whether BLE or BLE mesh support is enabled in the app config
     *
     * @param mContext
     * @return
     */
    public static boolean hasSupportBLE(Context mContext) {
        // Both flags are read on every call, and either one being true is enough.
        boolean isSupportMesh = mContext.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean isSupportBle = mContext.getResources().getBoolean(R.bool.is_need_ble_support);
        return (isSupportBle || isSupportMesh);
    }
}
