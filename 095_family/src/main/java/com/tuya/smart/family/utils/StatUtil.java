/*
 * Reports analytics events through the StatService that the MicroContext service manager provides.
 * It looks the service up on every call and silently drops the event when none is registered.
 */
package com.tuya.smart.family.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public final class StatUtil {

    /**
     * 删除家庭
     */
    public static final String EVENT_REMOVE_FAMILY="169621c7b598485c8527d59ae0e6f323";
    /**
     * 房间设置界面转让家庭
     */
    public static final String EVENT_TRANSFER_OWNER="5b4d42aad6c52fb01da95477eb5eefe1";
    /**
     * 转让家庭转让家庭Button
     */
    public static final String EVENT_TRANSFER_OWNER_CONFITM="6f3307b1614db9d2ce7f610b5af60d7d";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private StatUtil() {
    }

    public static void setStatEvent(String event) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != service) {
            service.event(event);
        }
    }

    public static void setFamilyStatEvent(String event, Long homeId, Long memberId) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != service) {
            // Both ids go in under the fixed keys "homeId" and "memberId". HashMap accepts null
            // values, so a missing id is stored as a null entry.
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("homeId", homeId);
            hashMap.put("memberId", memberId);
            service.eventObjectMap(event, hashMap);
        }
    }
}
