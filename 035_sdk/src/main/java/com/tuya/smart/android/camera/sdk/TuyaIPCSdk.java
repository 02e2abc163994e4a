/*
 * Resolves camera and device plugin services through PluginManager and hands back the core camera
 * object, the camera message object or the home data manager. Each getter looks its service up
 * again on every call, stores it in a static field and returns null if no service is found.
 */
package com.tuya.smart.android.camera.sdk;

import androidx.annotation.Keep;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCExtPlugin;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCMsg;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCPlugin;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;

@Keep
public class TuyaIPCSdk {
    /**
     * Each of these fields is overwritten by its getter on every call and read only right after,
     * so it holds the latest lookup.
     */
    private static ITuyaDevicePlugin mDeviceService;
    private static ITuyaIPCPlugin tuyaCamera;
    private static ITuyaIPCExtPlugin tuyaCameraExt;

    public static ITuyaIPCCore getCameraInstance() {
        tuyaCamera = PluginManager.service(ITuyaIPCPlugin.class);
        // A missing service yields null rather than an exception, so callers must null-check the
        // result.
        if (tuyaCamera == null) {
            return null;
        }
        return tuyaCamera.getIPCInstance();
    }

    public static ITuyaIPCMsg getCameraMsgInstance() {
        tuyaCameraExt = PluginManager.service(ITuyaIPCExtPlugin.class);
        if (tuyaCameraExt == null) {
            return null;
        }
        return tuyaCameraExt.getIPCMsgInstance();
    }

    public static ITuyaHomeDataManager getDataInstance() {
        mDeviceService = PluginManager.service(ITuyaDevicePlugin.class);
        if (mDeviceService == null) {
            return null;
        }
        return mDeviceService.getDataInstance();
    }
}
