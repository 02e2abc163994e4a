package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * A new fix of the phone's location.
 */
public class LocationEventModel {
    private final LocationBean location;

    public LocationEventModel(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }
}
