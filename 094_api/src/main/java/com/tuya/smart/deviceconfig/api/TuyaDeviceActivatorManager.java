/*
 * Static entry points: activation and lightning configuration delegate to the
 * TuyaDeviceActivatorImpl singleton, and discovery is exposed through the TyDeviceDiscoverImpl
 * singleton as ITyDiscover.
 */
package com.tuya.smart.deviceconfig.api;

import android.app.Activity;
import android.content.Context;

public class TuyaDeviceActivatorManager {
    public static void startDeviceActiveAction(Activity activity, long homeId, ITuyaDeviceActiveListener callBack) {
        TuyaDeviceActivatorImpl.getInstance().startAction(activity, homeId, callBack);
    }

    public static void startLightningConfig(Context context, String gwId) {
        TuyaDeviceActivatorImpl.getInstance().startLightningConfig(context, gwId);
    }

    public static ITyDiscover getDiscoverManager() {
        return TyDeviceDiscoverImpl.getInstance();
    }
}
