/*
 * Reports a push error as a statistics event carrying errorCode, errorMsg and any request entries;
 * it does nothing when no StatService is registered.
 */
package com.tuya.smart.pushcenter.stat;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.pushcenter.error.AbsErrorStatService;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

class StatExceptionImpl extends AbsErrorStatService {
    public void statException(String errCode, String errorMsg, Map<String, String> request) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService!=null) {
            Map<String, String> map = new HashMap<>(2);
            map.put("errorCode", errCode);
            map.put("errorMsg", errorMsg);
            if (request!=null && request.size()>0) {
                // Request entries are merged last, so a request key named "errorCode" or
                // "errorMsg" overwrites the value set above.
                map.putAll(request);
            }
            statService.event("e5b13f8776e899efc301e7a9148e88fc", map);
        }
    }
}
