/*
 * Static panel helpers. The RN debug flag is read from the builder, and global debug is always
 * false. The camera package comes from a micro-service lookup, and the network type is passed
 * through to PanelUtils.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

public class PanelProfileUtil {

    private static Set<Constructor<ReactPackage>> sConstructorSet = new HashSet<>();
    public static boolean isRNDebug(NativeHostBuilder builder) {
        return builder.isDebug();
    }

    public static boolean isGlobalDebug() {
        return false;
    }
    public static ReactPackage getCameraPackage() {
        // The service is looked up by interface name; when none is registered this returns null,
        // and callers must handle that.
        CameraRCTPackageCallerService service = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        if (service != null) {
            return service.createCameraRCTPackage();
        } else {
            return null;
        }
    }

    public static String getNetworkType(Activity activity, String deviceId) {
        return PanelUtils.getNetworkType(activity, deviceId);
    }
}
