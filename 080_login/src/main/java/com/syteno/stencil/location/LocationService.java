package com.syteno.stencil.location;

import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.api.service.MicroService;

/**
 * The phone's location for other modules.
 */
public abstract class LocationService extends MicroService {

    /** The last known location, or null. */
    public abstract LocationBean getLocation();

    /** Asks for a fresh fix. */
    public abstract void updateLocation();
}
