/*
 * Looks up place data for a scene location condition through the Tuya scene manager and reports
 * each outcome through BaseModel's resultSuccess or resultError, tagged with one of the WHAT_
 * codes. getCityInfo and getCityData map SDK PlaceFacadeBean results into the app's own
 * PlaceFacadeBean through convertPlaceFacadeBean. getGeoAddres does the same city lookup, then
 * adds a street address from the platform Geocoder, and also province and city when the SDK gave
 * no city. All results arrive in SDK callbacks, so callers get nothing back directly.
 */
package com.tuya.smart.scene.condition.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName PlaceChooseModel
 * @Description 位置选择功能数据Model
 */
public class PlaceChooseModel extends BaseModel {
    /**
     * Result codes passed with each resultSuccess or resultError call; getGeoAddres reports its
     * SDK failures under WHAT_GET_CITY_INFO_FAILURE as well, so the receiver sees failures of both
     * lookups under one code.
     */
    public static final int WHAT_GET_CITY_INFO_FAILURE = 1;
    public static final int WHAT_GET_CITY_INFO_SUCCESS = 2;
    public static final int WHAT_GET_CITY_LIST_FAILURE = 3;
    public static final int WHAT_GET_CITY_LIST_SUCCESS = 4;
    public static final int WHAT_GET_CITY_INFO_BY_ID_SUCCESS = 5;
    public static final int WHAT_GET_CITY_INFO_BY_ID_FALIURE = 6;
    public static final int WHAT_GET_GEOCODER_ADDRESS = 7;

    public PlaceChooseModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 通过经纬度取数据
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    public void getCityInfo(String longitude, String latitude) {
        // An empty or null coordinate ends the request with a toast asking for location
        // permission, and no result code is sent at all.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
            return;
        }

        // The SDK takes longitude before latitude, the reverse of the usual order.
        TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(longitude, latitude, new ITuyaResultCallback<PlaceFacadeBean>() {
            @Override
            public void onSuccess(final PlaceFacadeBean placeFacadeBean) {
                resultSuccess(WHAT_GET_CITY_INFO_SUCCESS, convertPlaceFacadeBean(placeFacadeBean));
            }

            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_GET_CITY_INFO_FAILURE, s, s1);
            }
        });
    }

    /**
     * Copies the six fields choose, area, province, city, cityId and pinyin from the SDK bean into
     * the app bean; address is left unset, and only getGeoAddres fills it. The input must be
     * non-null.
     */
    private com.syteno.stencil.bean.PlaceFacadeBean convertPlaceFacadeBean(PlaceFacadeBean placeFacadeBean) {
        com.syteno.stencil.bean.PlaceFacadeBean placeCityBean = new com.syteno.stencil.bean.PlaceFacadeBean();
        placeCityBean.setChoose(placeFacadeBean.isChoose());
        placeCityBean.setArea(placeFacadeBean.getArea());
        placeCityBean.setProvince(placeFacadeBean.getProvince());
        placeCityBean.setCity(placeFacadeBean.getCity());
        placeCityBean.setCityId(placeFacadeBean.getCityId());
        placeCityBean.setPinyin(placeFacadeBean.getPinyin());
        return placeCityBean;
    }

    /**
     * 获取城市列表
     *
     * @param countryCode 国家代码
     */
    public void getCityData(String countryCode) {
        TuyaHomeSdk.getSceneManagerInstance().getCityListByCountryCode(countryCode, new ITuyaResultCallback<List<PlaceFacadeBean>>() {
            @Override
            public void onSuccess(List<PlaceFacadeBean> placeFacadeBeans) {
                // Each entry is converted in the SDK's order; an empty SDK list yields an empty
                // list and is still reported as a success.
                List<com.syteno.stencil.bean.PlaceFacadeBean> placeFacadeBeen = new ArrayList<com.syteno.stencil.bean.PlaceFacadeBean>();
                for (PlaceFacadeBean b : placeFacadeBeans) {
                    placeFacadeBeen.add(convertPlaceFacadeBean(b));
                }
                resultSuccess(WHAT_GET_CITY_LIST_SUCCESS, placeFacadeBeen);

            }

            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_GET_CITY_LIST_FAILURE, s, s1);
            }
        });
    }

    /**
     * 获取位置详细信息
     */
    public void getGeoAddres(final LatLng latLng, final Context context) {
        // mContext is cast to Activity here, so this method needs the model to be built with an
        // Activity context.
        CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION, 1, "");
        if (TextUtils.isEmpty(String.valueOf(latLng.longitude)) || TextUtils.isEmpty(String.valueOf(latLng.latitude))) {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(String.valueOf(latLng.longitude), String.valueOf(latLng.latitude), new ITuyaResultCallback<PlaceFacadeBean>() {
            @Override
            public void onSuccess(final PlaceFacadeBean placeFacadeBean) {
                com.syteno.stencil.bean.PlaceFacadeBean placeCityBean = convertPlaceFacadeBean(placeFacadeBean);
                Geocoder geocoder = new Geocoder(context);
                List<Address> addresses = null;
                Address address = null;
                try {
                    // Geocoder takes latitude first, unlike the SDK call above, and the maximum of
                    // 1 returns at most one address.
                    addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (null != addresses && !addresses.isEmpty()) {
                        address = addresses.get(0);
                        String addressName = "";
                        //获取address字段
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            addressName = addressName + (i == 0 ? address.getAddressLine(i) : "" + address.getAddressLine(i));
                        }
                        // The SDK city wins; only when it is empty are province and city taken
                        // from the Geocoder, with the city falling back to the admin area, e.g. an
                        // empty locality and admin area X give province X and city X.
                        if (TextUtils.isEmpty(placeCityBean.getCity())) {
                            placeCityBean.setProvince(address.getAdminArea());
                            if (!TextUtils.isEmpty(address.getLocality())) {
                                placeCityBean.setCity(address.getLocality());
                            } else {
                                placeCityBean.setCity(address.getAdminArea());
                            }
                        }
                        placeCityBean.setAddress(addressName);
                    }
                } catch (IOException e) {
                    // A Geocoder I/O failure is only logged; the bean keeps the SDK fields and is
                    // still reported as a success below.
                    e.printStackTrace();
                }
                //无论是否成功，都会给页面返回
                resultSuccess(WHAT_GET_GEOCODER_ADDRESS, placeCityBean);
            }

            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_GET_CITY_INFO_FAILURE, s, s1);
            }
        });
    }

}
