/*
 * Lazily created singleton that resolves a TyDeviceDiscoverService once, on the first getInstance
 * call, and forwards scan start, stop and response-view requests to it.
 */
package com.tuya.smart.deviceconfig.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;

class TyDeviceDiscoverImpl implements ITyDiscover {
    /**
     * Null when no service was registered at construction; every forwarding method then does
     * nothing, and the callback given to startScan is not passed on.
     */
    private TyDeviceDiscoverService mTyDeviceDiscoverService;

    private TyDeviceDiscoverImpl() {
        mTyDeviceDiscoverService = (TyDeviceDiscoverService) MicroServiceManager.getInstance()
                .findServiceByInterface(TyDeviceDiscoverService.class.getName());
    }

    public static ITyDiscover getInstance() {
        return TyDeviceDiscoverImpl.TyDiscoveryManagerInstance.instance;
    }


    private static class TyDiscoveryManagerInstance {
        private static final TyDeviceDiscoverImpl instance = new TyDeviceDiscoverImpl();
    }

    @Override
    public void startScan(final IResponse response) {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.startScan(response);
        }
    }

    @Override
    public void stopScan() {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.stopScan();
        }
    }

    @Override
    public void popResponseView(final Activity activity) {
        if (mTyDeviceDiscoverService != null) {
            mTyDeviceDiscoverService.popResponseView(activity);
        }
    }
}
