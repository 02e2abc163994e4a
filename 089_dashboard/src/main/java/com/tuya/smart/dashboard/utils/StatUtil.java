/*
 * Sends analytics events through the StatService found in the service manager. If no such service
 * is registered, setStatEvent returns without doing anything.
 */
package com.tuya.smart.dashboard.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

public final class StatUtil {

    // 事件id，打点使用
    public static final String EVENT_ID_DASHBOARD = "49jzyd5q6gNluU4TMNWfZ";

    private StatUtil() {
        super();
    }

    public static void setStatEvent(String eventId) {
        Object ob = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (ob == null) {
            return;
        }
        StatService statService = (StatService) ob;
        statService.event(eventId);
    }

}
