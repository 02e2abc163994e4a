/*
 * Abstracts one map implementation for MapPresenter. It covers setup and positioning, geofences,
 * address search, the Fragment to display and lifecycle calls the presenter forwards. MapPresenter
 * calls initMap immediately before onCreate.
 */
package com.tuya.smart.map.mvp.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;

public interface IMapModel {
    boolean initMap();
    void positioning();
    void manualPositioning();
    boolean isForeign();
    LocationInfo locationInfo();
    void setGeoFences(LocationInfo location);
    void searchAddress(String address);
    void showPlaceAddress(TuyaLatLonAddress addressInfo);
    Fragment getMapView();
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onSaveInstanceState(Bundle outState);
    void onDestroyView();
    void onDestroy();
    void onLowMemory();
}
