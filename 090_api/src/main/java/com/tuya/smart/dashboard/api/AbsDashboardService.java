/*
 * Abstract contract for a dashboard micro service, which is set up with an activity, supplies a
 * view, loads data for a home id, reacts to family location changes and is torn down.
 */
package com.tuya.smart.dashboard.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsDashboardService extends MicroService {

    public static final String TEMP_UNIT = "tempUnit";
    /**
     * Distinct integer codes that tell Celsius from Fahrenheit.
     */
    public static final int CELSIUS_TEMPERATURE_CODE = 1;
    public static final int Fahrenheit_TEMPERATURE_CODE = 2;

    public abstract void init(Activity activity);

    public abstract View getView(LayoutInflater inflater, ViewGroup container, boolean expandable);

    public abstract void getData(long homeId);

    public  abstract void onFamilyLocationChanged(double latitude, double longitude, String countryCode, String city,String province,String address);

    public abstract void onDestroy();

}
