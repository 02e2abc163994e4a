/*
 * Callbacks that tell a map screen about map readiness or failure, addresses, missing GPS, radius
 * text, next-step state and place results.
 */
package com.tuya.smart.map.mvp.view;

import com.tuya.smart.map.bean.TuyaLatLonAddress;

import java.util.List;

public interface IMapView {
    void mapViewReady();

    void mapViewFail();

    void showAddress(String address);

    void mapMove();

    void noLocationGPS();

    void showRadius(String radiusFormat);

    void nextStatus(boolean isNext);

    void showPlacesAddresses(List<TuyaLatLonAddress> addressList);
}
