/*
 * Forwards tracking properties to whichever AutoTrackBusinessService the micro-service registry
 * returns for that interface name. The singleton instance holds no state, and uploadTrackData is
 * static, so it looks the service up again on each call.
 */
package com.tuya.smart.deviceconfig;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.tracker.api.AutoTrackBusinessService;

import java.util.Map;

public class TuyaDataTrackManager {
    private TuyaDataTrackManager() {
    }

    private static class SingletonClassInstance{
        private static final TuyaDataTrackManager instance=new TuyaDataTrackManager();
    }
    public static TuyaDataTrackManager getInstance(){
        return SingletonClassInstance.instance;
    }

    public static void uploadTrackData(Map<String,Object> properties){
        AutoTrackBusinessService mAutoTrackBusinessServiceImpl= (AutoTrackBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AutoTrackBusinessService.class.getName());

        // When no tracking service is registered, the properties are dropped silently instead of
        // causing a failure.
        if (mAutoTrackBusinessServiceImpl!=null){
            mAutoTrackBusinessServiceImpl.setTrackerBusiness(properties);
        }
    }

}
