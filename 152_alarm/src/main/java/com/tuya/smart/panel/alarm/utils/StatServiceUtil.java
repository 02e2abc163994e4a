/*
 * Sends an analytics event for an alarm action. It looks up the StatService through the service
 * manager and fills a one-entry map from the given object, chosen by the type code. It then passes
 * the event id and map to the service.
 */
package com.tuya.smart.panel.alarm.utils;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatServiceUtil {

    public static void recordLog(Object object, int type) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

        Map<String, Object> map = new HashMap<>();
        String event = "";
        switch (type) {
            case 1: {
                if (object instanceof String) {
                    map.put("alias", (String) object + "");
                    event = "38252ce844725667a077854e92516c7b";
                }
                break;
            }
            case 2:
                if (object instanceof AlarmTimerBean) {
                    // Records the bean's app-push flag under the isOn key.
                    map.put("isOn", ((AlarmTimerBean) object).isIsAppPush());
                    event = "7eb0eec9c6683e4937b5c9e010c2c0f0";
                }
                break;
            default:
                break;
        }

        // If the service lookup returned null, nothing is recorded.
        if (statService != null) {
            statService.eventObjectMap(event, map);
        }
    }
}
