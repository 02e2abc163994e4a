/*
 * Implements the device discover service by delegating scanning, stopping and showing the
 * discovery response view to the TyDeviceDiscoverManager singleton, so every caller shares that
 * one manager's state.
 */
package com.tuya.smart.deviceconfig;

import android.app.Activity;

import com.tuya.smart.deviceconfig.api.IResponse;
import com.tuya.smart.deviceconfig.api.TyDeviceDiscoverService;
import com.tuya.smart.deviceconfig.discover.TyDeviceDiscoverManager;

public class TyDeviceDiscoverServiceImpl extends TyDeviceDiscoverService {

    @Override
    public void startScan(IResponse iResponse) {
        TyDeviceDiscoverManager.getInstance().startScan(iResponse);
    }

    @Override
    public void stopScan() {
        TyDeviceDiscoverManager.getInstance().stopScan();
    }

    @Override
    public void popResponseView(Activity context) {
        TyDeviceDiscoverManager.getInstance().popResponseView(context);
    }
}
