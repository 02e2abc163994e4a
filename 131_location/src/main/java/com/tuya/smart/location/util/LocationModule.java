/*
 * Declares the lifecycle a location source supports: context setup, starting and stopping updates,
 * client connection, and a change listener.
 */
package com.tuya.smart.location.util;

import android.content.Context;

public interface LocationModule {
    void LocationInit(Context mContext);

    void startLocationUpdates();

    void stopLocationUpdates();

    void googleClientConnect();

    void googleClientDisconnect();

    void setLocationChangedListener(LocationChangedListener  listener);

}
