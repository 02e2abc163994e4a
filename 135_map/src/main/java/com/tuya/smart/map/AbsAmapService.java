/*
 * Defines the map service that MapPresenter looks up through MicroServiceManager. It supplies a
 * map model bound to the presenter's handler and resolves a list of points into addresses reported
 * through OnTuyaGeocodeSearchListener.
 */
package com.tuya.smart.map;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.map.mvp.model.IMapModel;

import java.util.List;

public abstract class AbsAmapService extends MicroService {
    public abstract IMapModel getMapModel(Context context, SafeHandler handler);

    public abstract void getLocationAddress(Activity activity, List<TuyaLatLonPoint> tuyaLatLonPointList, OnTuyaGeocodeSearchListener tuyaGeocodeSearchListener);
}
