package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * Posted on the event bus with each new location fix.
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
