/*
 * Reads the current home id from the family service found through the service manager, and returns
 * 0 when that service is not registered.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class ScenePanelUtils {
    public static long getHomeId() {
        AbsFamilyService serviceByInterface = MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (null != serviceByInterface) {
           return serviceByInterface.getCurrentHomeId();
        }
        return 0;
    }
}
