package com.syteno.stencil.config;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * What a device's panel offers beside its own functions.
 */
public final class PanelAttributeConfig {
    private PanelAttributeConfig() {
    }

    /** The Echo row: the build supports Echo and the device is known. */
    public static boolean isSupportEcho(Context context, DeviceBean deviceBean) {
        return deviceBean != null && TuyaAppConfig.getAppConfigBean(context).isSupportEcho();
    }
}
