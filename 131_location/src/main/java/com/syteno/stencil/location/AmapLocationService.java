package com.syteno.stencil.location;

import android.content.Context;

import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.tuya.smart.api.service.MicroService;

/**
 * The location source of the AMap module, reporting to the given manager.
 */
public abstract class AmapLocationService extends MicroService {
    public abstract ILocation getLocationMap(Context context, ILocationManager manager);
}
