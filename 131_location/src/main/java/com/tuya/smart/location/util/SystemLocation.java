/*
 * Obtains positions from the platform LocationManager and hands each usable fix to the manager
 * given at construction. start looks up the location service once and picks the best enabled
 * provider for fine accuracy with no cost. It then asks for updates no more often than the
 * manager's time and distance limits. The listener turns each non-zero fix into a bean holding
 * only latitude and longitude and calls onLocation. stop unregisters the listener when a location
 * permission is held, then clears the service reference, and the listener ignores callbacks once
 * that reference is null.
 */
package com.tuya.smart.location.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.tuya.smart.android.common.utils.L;
import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.syteno.stencil.bean.location.LocationBean;

public class SystemLocation implements ILocation {
    public static final String TAG = "SystemLocation";

    private ILocationManager mTuyaLocationManager;
    private Context mContext;
    private LocationManager mLocationManager;

    public SystemLocation(Context cxt, ILocationManager tuyaLocation) {
        mContext = cxt;
        mTuyaLocationManager = tuyaLocation;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void start() {
        try {
            if (mLocationManager == null) {
                mLocationManager = (LocationManager) mContext
                        .getSystemService(Context.LOCATION_SERVICE);
            }
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(false);
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
            // With enabledOnly true this can return null when no enabled provider fits.
            // requestLocationUpdates then throws IllegalArgumentException, which is caught below.
            String provider = mLocationManager.getBestProvider(criteria, true);
            L.d("TuyaLocationManager", "bestProvider:" + provider);
            // The limits are two hours (60*60*2*1000 ms) and 50 metres between updates.
            mLocationManager.requestLocationUpdates(provider,
                    TuyaLocationManager.MIN_TIME, TuyaLocationManager.MIN_DISTANCE, mLocationListener);
        } catch (SecurityException e) {
            L.i(TAG, "fail to request location update, ignore" + e);
        } catch (IllegalArgumentException e) {
            L.d(TAG, "provider does not exist " + e.getMessage());
        }
    }

    @SuppressLint("MissingPermission")
    private LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Updates delivered after stop has cleared the service reference are dropped.
            if (mLocationManager == null) {
                return;
            }
            L.d(TAG, "onLocationChanged");
            // A fix of exactly 0,0 is treated as no fix and skipped.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }

            L.d(TAG, location.getLatitude() + "," + location.getLongitude());

            // City code, name and address are left empty; only the coordinates come from the
            // platform fix.
            LocationBean locationInfo = new LocationBean();
            locationInfo.setCityCode("");
            locationInfo.setCityName("");
            locationInfo.setAddress("");
            locationInfo.setLat(location.getLatitude());
            locationInfo.setLon(location.getLongitude());
            mTuyaLocationManager.onLocation(locationInfo);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    @SuppressLint("MissingPermission")
    @Override
    public void stop() {
        if (mLocationManager != null) {
            // If neither fine nor coarse permission is granted, it returns early, skipping both
            // removeUpdates and the clearing of the reference.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationManager = null;
    }

}
