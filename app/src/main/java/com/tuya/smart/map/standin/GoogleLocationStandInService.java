package com.tuya.smart.map.standin;

import android.content.Context;

import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.syteno.stencil.location.GoogleLocationService;
import com.tuya.smart.location.util.SystemLocation;

/**
 * Stand-in for the Google location module (Play services' fused location): the fixes come from
 * the platform location manager (131's SystemLocation) (README).
 */
public class GoogleLocationStandInService extends GoogleLocationService {

    @Override
    public ILocation getGoogleMap(Context context, ILocationManager manager) {
        return new SystemLocation(context, manager);
    }
}
