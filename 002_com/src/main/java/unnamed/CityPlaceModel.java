/*
 * Wraps the scene manager's city lookups in a model that reports through BaseModel's resultSuccess
 * and resultError with integer codes. A country's city list uses codes 4 and 3, a coordinate
 * lookup uses 2 and 1, and locateAddress uses 7 and 1. Each server bean is copied into the app's
 * own PlaceFacadeBean by convertBean before it is reported. locateAddress adds an on-device
 * Geocoder pass to the coordinate lookup, which supplies a street address and fills in province
 * and city when the server returned no city.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CityPlaceModel extends BaseModel {

    public CityPlaceModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    // 按国家代码查询城市列表
    @Override
    public void a(String country) {
        // Every returned bean is converted in order, so the reported list has the same size and
        // order as the server result.
        TuyaHomeSdk.getSceneManagerInstance().getCityListByCountryCode(country, new ITuyaResultCallback<List<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>>() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean> result) {
                List<PlaceFacadeBean> list = new ArrayList<>();
                for (com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean bean : result) {
                    PlaceFacadeBean placeFacadeBean = convertBean(bean);
                    list.add(placeFacadeBean);
                }
                resultSuccess(4, list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(3, errorCode, errorMessage);

            }
        });
    }

    @Override
    public void onDestroy() {
    }

    public void findCityByLatLng(String lon, String lat) {
        // A null or empty coordinate stops the call with a toast, so no request is sent and no
        // result code is reported.
        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
            return;
        }
        // Longitude goes first, matching this method's own parameter order.
        TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(lon, lat, new ITuyaResultCallback<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
            @Override
            public void onSuccess(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean result) {

                resultSuccess(2, convertBean(result));

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

                resultError(1, errorCode, errorMessage);

            }
        });
    }

    public void locateAddress(LatLng latLng, final Context context) {
        // The permission request runs first and casts the model's context, so mContext must be an
        // Activity. The lookup below then proceeds in the same call.
        CheckPermissionUtils.requestPermission((Activity) mContext, "android.permission.ACCESS_COARSE_LOCATION", 1, "");

        if (TextUtils.isEmpty(String.valueOf(latLng.longitude)) || TextUtils.isEmpty(String.valueOf(latLng.latitude))) {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
            return;
        }

        TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(String.valueOf(latLng.longitude), String.valueOf(latLng.latitude), new ITuyaResultCallback<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
            @Override
            public void onSuccess(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean result) {
                PlaceFacadeBean bean = convertBean(result);
                Geocoder gc = new Geocoder(context);
                List<Address> location = null;
                try {
                    // Geocoder takes latitude first, unlike the server call above, and only the
                    // single best match is requested.
                    location = gc.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (location != null && !location.isEmpty()) {
                        String locationName = "";
                        Address address = location.get(0);
                        // getMaxAddressLineIndex is inclusive, hence the <= bound. Lines are
                        // joined with nothing between them, so lines A and B give AB.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            locationName += i == 0 ? address.getAddressLine(i) : "" + address.getAddressLine(i);
                        }
                        // Geocoder data only fills gaps. A city from the server is kept; otherwise
                        // province takes the admin area and city takes the locality, falling back
                        // to the admin area when locality is empty. The address is set in both
                        // cases.
                        if (TextUtils.isEmpty(bean.getCity())) {
                            bean.setProvince(address.getAdminArea());
                            if (!TextUtils.isEmpty(address.getLocality())) {
                                bean.setCity(address.getLocality());
                            } else {
                                bean.setCity(address.getAdminArea());
                            }
                        }
                        bean.setAddress(locationName);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This is reached after success or after a caught IOException, so code 7 is
                // reported even when geocoding fails, carrying only the server's fields.
                resultSuccess(7, bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1, errorCode, errorMessage);

            }
        });
    }

    /**
     * Copies the choose flag, area, province, city, city id and pinyin. The address field is left
     * for locateAddress to set.
     */
    public final PlaceFacadeBean convertBean(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean result) {
        PlaceFacadeBean placeFacadeBean = new PlaceFacadeBean();
        placeFacadeBean.setChoose(result.isChoose());
        placeFacadeBean.setArea(result.getArea());
        placeFacadeBean.setProvince(result.getProvince());
        placeFacadeBean.setCity(result.getCity());
        placeFacadeBean.setCityId(result.getCityId());
        placeFacadeBean.setPinyin(result.getPinyin());
        return placeFacadeBean;
    }
}
