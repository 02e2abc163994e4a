package com.tuya.smart.map.standin;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.rnplugin.tyrctpanelmanager.TuyaGeocodeSearch;

import java.util.List;

/**
 * Stand-in for the Google map module (it needs Play services): a plain map model that positions on
 * the phone's location and finds places with the platform Geocoder (README).
 */
public class GoogleMapStandInService extends AbsGoogleMapService {

    @Override
    public IMapModel getMapModel(Context context, SafeHandler handler) {
        return new PlainMapModel(context, handler);
    }

    @Override
    public void getLocationAddress(Activity activity, List<TuyaLatLonPoint> points, OnTuyaGeocodeSearchListener listener) {
        new TuyaGeocodeSearch().getTuyaLocationAddress(activity, points, listener);
    }
}
