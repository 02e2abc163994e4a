/*
 * Picks a map backend once at construction, then forwards view and lifecycle calls to it and turns
 * incoming handler messages into IMapView calls. Foreign accounts try only the Google service;
 * other accounts try Amap first and fall back to Google. If no model is obtained, a MapModel is
 * used and a missing-key toast is shown. Hosts call onCreate first, which runs initMap before the
 * model's onCreate, and end with onDestroy.
 */
package com.tuya.smart.map.mvp.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.R;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.map.mvp.model.MapModel;
import com.tuya.smart.map.mvp.view.IMapView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class MapPresenter extends BasePresenter {
    private Context mContext;
    private IMapView mapView;
    /**
     * Never null once the constructor finishes: it is either a registered service's model or the
     * MapModel fallback.
     */
    private IMapModel mapModel;
    /**
     * Message codes that handleMessage switches on. MOVE, READY and FAIL carry no payload; the
     * others expect msg.obj to be a Result whose obj holds the payload.
     */
    public static final int WHAT_MSG_MAP_ADDRESS = 0x0001;
    public static final int WHAT_MSG_MAP_MOVE = 0x0002;
    public static final int WHAT_MSG_MAP_READY = 0x0003;
    public static final int WHAT_MSG_MAP_FAIL = 0x0004;
    public static final int WHAT_MSG_GEOFENCE_RADIUS = 0x0005;
    public static final int WHAT_MSG_GEOFENCE_SEARCH_ADDRESS = 0x0006;
    public static final int WHAT_MSG_NEXT = 0x0007;

    public static final int WHAT_MSG_SHOW_PLACES = 0X0008;

    public MapPresenter(Context context, IMapView iMapView) {
        super(context);
        mContext = context;
        if (TuyaSdk.isForeginAccount()) {
            //国外用户默认优先加载Google地图
            AbsGoogleMapService googleMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
            if (googleMapService != null) {
                mapModel = googleMapService.getMapModel(context, mHandler);
                // checkGoogleKey returns true when the key is missing, so the toast warns about a
                // bad key, yet the model is still kept.
                if (checkGoogleKey()) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
                }
            }

        } else {
            //国内用户默认优先加载高德地图
            AbsAmapService absAmapService = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
            if (absAmapService != null) {
                mapModel = absAmapService.getMapModel(context, mHandler);
                // Same pattern for Amap: the toast appears when the manifest key is missing, and
                // the Amap model is kept regardless.
                if (checkAmapKey()) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
                }
            } else {
                //如果没有高德地图则加载Google Map
                AbsGoogleMapService googleMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
                if (googleMapService != null) {
                    mapModel = googleMapService.getMapModel(context, mHandler);
                    if (checkGoogleKey()) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
                    }
                }
            }
        }

        // Covers both no registered service and a service whose getMapModel returned null.
        if (mapModel == null) {
            mapModel = new MapModel();
            ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
        }

        mapView = iMapView;
    }

    /**
     * Returns true when the key is absent, meaning there is no meta-data or an empty
     * "com.amap.api.v2.apikey" value. A null ApplicationInfo or NameNotFoundException yields
     * false, so those cases show no toast.
     */
    private boolean checkAmapKey() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null) {
                return false;
            }

            // without any meta-data the key is missing as well
            String msg = info.metaData == null ? null : info.metaData.getString("com.amap.api.v2.apikey");
            if (TextUtils.isEmpty(msg)) {
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean checkGoogleKey() {
        // True when the google_maps_key string resource is empty or is the literal "error".
        if (TextUtils.equals(mContext.getString(R.string.google_maps_key), "error") || TextUtils.isEmpty(mContext.getString(R.string.google_maps_key))) {
            return true;
        }

        return false;
    }

    public void setGeoFenceAddress(LocationInfo locationInfo) {
        mapModel.setGeoFences(locationInfo);
    }

    public Fragment getMapView() {
        return mapModel.getMapView();
    }

    public void manualPositioning() {
        // Only the GPS provider is checked. With GPS off the view gets noLocationGPS and the model
        // is not asked to locate, even if another provider is enabled.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean ok = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {
            mapModel.manualPositioning();
        } else {
            mapView.noLocationGPS();
        }

    }

    public LocationInfo getLocationInfo() {
        return mapModel.locationInfo();
    }

    public void onCreate(Bundle bundle) {
        // The boolean result of initMap is ignored, and the model's onCreate runs regardless.
        mapModel.initMap();
        mapModel.onCreate(bundle);
    }

    public void onResume() {
        mapModel.onResume();
    }

    public void positioning() {
        mapModel.positioning();
    }

    public void onPause() {
        mapModel.onPause();
    }

    public void onSaveInstanceState(Bundle bundle) {
        mapModel.onSaveInstanceState(bundle);
    }

    public void onLowMemory() {
        mapModel.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapModel.onDestroy();
    }

    /**
     * Answers from the model's isForeign, not from which service the constructor found.
     */
    public boolean isGoogleMap() {
        if (mapModel != null) {
            return mapModel.isForeign();
        }

        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case WHAT_MSG_MAP_ADDRESS:
                result = (Result) msg.obj;
                // The payload is cast to String, so a non-String Result.obj throws
                // ClassCastException here.
                mapView.showAddress((String) result.obj);
                break;
            case WHAT_MSG_MAP_MOVE:
                mapView.mapMove();
                break;
            case WHAT_MSG_MAP_READY:
                mapView.mapViewReady();
                break;
            case WHAT_MSG_MAP_FAIL:
                mapView.mapViewFail();
                break;
            case WHAT_MSG_GEOFENCE_RADIUS:
                result = (Result) msg.obj;
                // Builds text such as "<radius label>: 250<meter label>" from two string
                // resources, with no space before the unit. The number is Result.obj's string
                // form.
                mapView.showRadius(mContext.getResources().getString(R.string.ty_geofence_radius) + ": " + result.obj + mContext.getResources().getString(R.string.ty_geofence_meter));
                break;
            case WHAT_MSG_GEOFENCE_SEARCH_ADDRESS:
                result = (Result) msg.obj;
                // Unlike the address case above, String.valueOf accepts any payload; a null obj
                // becomes the text "null".
                mapView.showAddress(String.valueOf(result.obj));
                break;
            case WHAT_MSG_NEXT:
                result = (Result) msg.obj;
                // Result.obj must be a non-null Boolean, since it is cast and then unboxed.
                mapView.nextStatus((Boolean) result.obj);
                break;
            case WHAT_MSG_SHOW_PLACES:
                result = (Result) msg.obj;
                // Unchecked cast, so the sender must put a List of TuyaLatLonAddress in
                // Result.obj.
                List<TuyaLatLonAddress> addressList = (List<TuyaLatLonAddress>) result.obj;
                mapView.showPlacesAddresses(addressList);
                break;
            default:
                break;
        }
        // Every message, whether matched above or not, is still passed to BasePresenter's
        // handleMessage, and that result is returned.
        return super.handleMessage(msg);
    }

    public void searchAddress(String searchText) {
        mapModel.searchAddress(searchText);
    }

    public void showPlaceAddress(TuyaLatLonAddress addressInfo) {
        mapModel.showPlaceAddress(addressInfo);
    }
}
