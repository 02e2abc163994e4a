package com.syteno.stencil.location;

import android.content.Context;

import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.tuya.smart.api.service.MicroService;

/**
 * The location source of the Google map module, reporting to the given manager.
 */
public abstract class GoogleLocationService extends MicroService {
    public abstract ILocation getGoogleMap(Context context, ILocationManager manager);
}
