package com.tuya.smart.location.util;

import android.location.Location;

/**
 * Told each new fix of a LocationModule.
 */
public interface LocationChangedListener {
    void onLocationChanged(Location location);
}
