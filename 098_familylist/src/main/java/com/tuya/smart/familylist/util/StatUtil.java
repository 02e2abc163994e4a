/*
 * Records analytics events through the statistics service looked up from the service manager, and
 * holds two event IDs for family screens.
 */
package com.tuya.smart.familylist.util;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

public final class StatUtil {

    private StatUtil() {
    }

    public static void setStatEvent(String eventId) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        // If no statistics service is registered, the event is dropped without error.
        if (statService != null) {
            statService.event(eventId);
        }
    }

    public static final String EVENT_ID_FAMILY_MANAGEMENT = "4p2Dftn7A3FS9rgAcFgsc";//家庭管理页面
    public static final String EVENT_ID_SHIFT_FAMILY = "4nkLHIXlRlUwpXPzZ8euM";//手动切换家
}
