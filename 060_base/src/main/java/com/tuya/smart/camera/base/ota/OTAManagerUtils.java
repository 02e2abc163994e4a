/*
 * Static helpers that look up the OTA check service registered with MicroServiceManager and, if
 * there is one, start a firmware check for a device with a night flag derived from a theme id.
 * When no service is registered, both methods do nothing.
 */
package com.tuya.smart.camera.base.ota;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;

public final class OTAManagerUtils {
    private OTAManagerUtils() {
    }

    public static void checkUpgradeFirmware(Context context, String devId) {
        MicroServiceManager serviceManager = MicroServiceManager.getInstance();
        AbsOTACheckService otaCheckService = (AbsOTACheckService) serviceManager.findServiceByInterface(AbsOTACheckService.class.getName());
        if (otaCheckService != null) {
            // Only theme id 2 means not night; any other id, such as 1 or an unset 0, passes true.
            // Example: a current theme of 1 gives isNight true.
            boolean isNight = CameraUIThemeUtils.getCurrentThemeId() != 2;
            otaCheckService.autoCheck(context, devId, null, isNight);
        }
    }

    public static void checkUpgradeFirmware(Context context, String devId, int themeId) {
        MicroServiceManager serviceManager = MicroServiceManager.getInstance();
        AbsOTACheckService otaCheckService = (AbsOTACheckService) serviceManager.findServiceByInterface(AbsOTACheckService.class.getName());
        if (otaCheckService != null) {
            // Same mapping as the first overload but taken from the caller's themeId, and this
            // overload calls check instead of autoCheck.
            boolean isNight = false;
            if (themeId != 2) {
                isNight = true;
            }
            otaCheckService.check(context, devId, isNight);
        }
    }
}
