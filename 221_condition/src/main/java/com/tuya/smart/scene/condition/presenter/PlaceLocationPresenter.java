/*
 * Turns a chosen map position into a place name for display. The presenter passes coordinates to
 * PlaceChooseModel, whose results come back as messages to handleMessage. That method stores the
 * returned PlaceFacadeBean and shows an address, area or city in the view, or a red "can not
 * locate" text. saveSelectCity publishes the last stored bean, so it should follow a success
 * message; until one arrives, mPlaceBean is null.
 */
package com.tuya.smart.scene.condition.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;

public class PlaceLocationPresenter extends BasePresenter {
    private static final String TAG = "PlaceLocationPresenter";
    private final Context mContext;
    private final IPlaceLocationView mView;
    private PlaceChooseModel mModel;
    private PlaceFacadeBean mPlaceBean;

    public PlaceLocationPresenter(Context context, IPlaceLocationView view) {
        mContext = context;
        mView = view;
        // The model gets the handler from BasePresenter so that its results arrive in
        // handleMessage on this presenter.
        mModel = new PlaceChooseModel(context, mHandler);
    }


    public void getCityNameByLatLng(LatLng latLng){
        String lat = String.valueOf(latLng.latitude);
        String lon = String.valueOf(latLng.longitude);
        // Longitude goes first and latitude second, both as decimal strings from String.valueOf.
        mModel.getCityInfo(lon, lat);
    }

    public void getGeoAddress(LatLng latLng, Context context){
        mModel.getGeoAddres(latLng, context);
    }

    public void updateCamera(GoogleMap gm, LatLng centerPostion){
        // Animates to a fixed zoom level of 9 around the given point.
        gm.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPostion, 9f));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the model release its own work after the base presenter is torn down.
        mModel.onDestroy();
    }

    public void saveSelectCity(){
        // Sends whichever bean the most recent city-info or geocoder message stored; this is null
        // if neither has arrived yet.
        EventSender.placeChoose(mPlaceBean);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // 1: locating failed, 2: city info result, 7: geocoded address result
        switch (msg.what){
            case PlaceChooseModel.WHAT_GET_CITY_INFO_FAILURE:
                mView.updateCityName(mContext.getResources().getString(R.string.can_not_locate),
                        Color.RED);
                break;
            case PlaceChooseModel.WHAT_GET_CITY_INFO_SUCCESS:
                // Expects msg.obj to be a Result; any other object throws ClassCastException, and
                // a null bean fails at getCity.
                mPlaceBean = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                if (!TextUtils.isEmpty(mPlaceBean.getCity())){
                    mView.updateCityName(mPlaceBean.getCity(), Color.BLACK);
                }else {
                    mView.updateCityName(mContext.getResources().getString(R.string.can_not_locate),
                            Color.RED);
                }
                break;
            case PlaceChooseModel.WHAT_GET_GEOCODER_ADDRESS:
                mPlaceBean = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                // Fallback order is address, then area, then city, then the red message. For
                // example, an empty address with area "X" shows "X" in black.
                if (!TextUtils.isEmpty(mPlaceBean.getAddress())){
                    mView.updateCityName(mPlaceBean.getAddress(), Color.BLACK);
                }else if (!TextUtils.isEmpty(mPlaceBean.getArea())){
                    mView.updateCityName(mPlaceBean.getArea(), Color.BLACK);
                }else if (!TextUtils.isEmpty(mPlaceBean.getCity())){
                    mView.updateCityName(mPlaceBean.getCity(), Color.BLACK);
                }else {
                    mView.updateCityName(mContext.getResources().getString(R.string.can_not_locate),
                            Color.RED);
                }

                break;
            default:
                break;
        }
        // Always passes the message on to the base presenter's own handling as well.
        return super.handleMessage(msg);
    }
}
