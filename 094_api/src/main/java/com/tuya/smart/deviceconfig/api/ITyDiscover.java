/*
 * Scan control contract: start a scan with a callback, stop it, and pop a response view on an
 * activity.
 */
package com.tuya.smart.deviceconfig.api;

import android.app.Activity;

public interface ITyDiscover {
    void startScan(final IResponse response);

    void stopScan();

    void popResponseView(Activity activity);
}
