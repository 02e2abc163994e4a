/*
 * Implements the location service by handing both reads and refresh requests to the shared manager
 * instance, which is built from the application context. Reads return that manager's current
 * location.
 */
package com.tuya.smart.location;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.location.util.TuyaLocationManager;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.LocationService;

public class LocationServiceImpl extends LocationService {

    @Override
    public LocationBean getLocation() {
        return TuyaLocationManager.getInstance(MicroContext.getApplication()).getLocation();
    }

    @Override
    public void updateLocation() {
        TuyaLocationManager.getInstance(MicroContext.getApplication()).updateLocation();
    }
}
