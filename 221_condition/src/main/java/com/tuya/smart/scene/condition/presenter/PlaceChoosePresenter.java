/*
 * Drives a city picker. getData loads the city list for the device's country code, falling back to
 * "cn", and then reLocate looks up the city at the last known location. handleMessage marks the
 * city whose id matches the one passed in the intent, hands the list to the view, shows errors as
 * toasts, and keeps the located city in mLocalBean. onLocationLocal and onBack both use that
 * located city. Choosing a city posts an event and closes the screen.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;

public class PlaceChoosePresenter extends BasePresenter {


    private final Context mContext;

    private final IPlaceChooseView mView;

    public static final String CN = "cn";

    /**
     * Intent extra holding a city id as text; when non-empty it must parse as a long.
     */
    private String mSelectIndex;

    private PlaceChooseModel mModel;

    private PlaceFacadeBean mLocalBean;

    public PlaceChoosePresenter(Context context, IPlaceChooseView view) {
        mContext = context;
        mView = view;
        mModel = new PlaceChooseModel(context, mHandler);
        mSelectIndex = ((Activity) context).getIntent().getStringExtra("intent_select_city_index");
    }


    public void getData() {
        String cn = TuyaUtil.getCountryCode(mContext, CN);
        // Falls back to "cn" when the app is not in foreign mode or no country code was found.
        if (!CountryUtils.isForeign() || TextUtils.isEmpty(cn)) {
            cn = CN;
        }
        mModel.getCityData(cn);
        reLocate();
    }

    public void reLocate() {
        Location location = SceneUtil.getLocation();
        // A location of 0,0 is treated as unknown, and no lookup is made.
        if (location.getLongitude() != 0 || location.getLatitude() != 0) {
            mModel.getCityInfo(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PlaceChooseModel.WHAT_GET_CITY_LIST_SUCCESS:
                ArrayList<PlaceFacadeBean> list = (ArrayList<PlaceFacadeBean>) ((Result) msg.obj).getObj();
                if (!TextUtils.isEmpty(mSelectIndex)) {
                    // Every bean whose city id equals the parsed value is marked as chosen.
                    long sel = Long.parseLong(mSelectIndex);
                    for (PlaceFacadeBean facadeBean : list) {
                        if (sel == facadeBean.getCityId()) {
                            facadeBean.setChoose(true);
                        }
                    }
                }
                mView.updatePlaceList(list);

                break;
            case PlaceChooseModel.WHAT_GET_CITY_INFO_FAILURE:
            case PlaceChooseModel.WHAT_GET_CITY_LIST_FAILURE:
                mView.showToast(((Result) msg.obj).getError());
                break;
            case PlaceChooseModel.WHAT_GET_CITY_INFO_SUCCESS:
                // The located city is kept for the use-my-location action and for the back result.
                mLocalBean = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                mView.setLocationCityName(mLocalBean);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mModel.onDestroy();
    }

    public void onItemClick(PlaceFacadeBean bean) {
        EventSender.placeChoose(bean);
        mView.finishActivity();

    }

    public void onLocationLocal() {
        if (mLocalBean != null) {
            onItemClick(mLocalBean);
        }
    }

    /**
     * Sets the result with the city name and id only when a location was found. Finishing the
     * Activity is left to the caller.
     */
    public void onBack() {
        if (null!=mLocalBean) {
            Intent intent = new Intent();
            intent.putExtra("city", mLocalBean.getCity());
            intent.putExtra("cityId", mLocalBean.getCityId());
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        }

    }
}
