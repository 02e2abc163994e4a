package com.syteno.listener;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * Receives the fixes of a location source.
 */
public interface ILocationManager {
    void onLocation(LocationBean location);
}
