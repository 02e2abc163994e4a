/*
 * Implements IMapModel with no map behind it. initMap reports failure, the queries return false or
 * null, and every positioning, search and lifecycle call does nothing.
 */
package com.tuya.smart.map.mvp.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;

/**
 * The map model used when no map service is registered: there is no map to show, so nothing can be
 * positioned or picked.
 */
public class MapModel implements IMapModel {

    @Override
    public boolean initMap() {
        // False tells the caller that no map could be set up.
        return false;
    }

    @Override
    public void positioning() {
    }

    @Override
    public void manualPositioning() {
    }

    @Override
    public boolean isForeign() {
        return false;
    }

    @Override
    public LocationInfo locationInfo() {
        // No place is ever picked, so callers always get null here.
        return null;
    }

    @Override
    public void setGeoFences(LocationInfo location) {
    }

    @Override
    public void searchAddress(String address) {
    }

    @Override
    public void showPlaceAddress(TuyaLatLonAddress addressInfo) {
    }

    @Override
    public Fragment getMapView() {
        // There is no fragment to show, so a caller that embeds the map must check for null.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLowMemory() {
    }
}
