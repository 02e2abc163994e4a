/*
 * Opens the map location picker through the router and saves a family's address through the model.
 * handleMessage sends the save result to the view. AddFamilyPresenter reads the picked location
 * under the literal keys "lat", "lng" and "address", the same strings as LAT, LNG and ADDRESS,
 * when the result code equals MAP_RESULT_OK.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.family.model.impl.MapModel;
import com.tuya.smart.family.view.IMapView;

public class MapPresenter extends BasePresenter {
    private IMapModel mMapModel;
    private IMapView mMapView;

    private Activity mActivity;

    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String ADDRESS = "address";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    /**
     * Passed as the request argument in gotoMap, and matched as a result code in
     * AddFamilyPresenter.onActivityResult.
     */
    public static final int MAP_RESULT_OK = 10001;

    public MapPresenter(Context context, IMapView view) {
        mMapModel = new MapModel(context, mHandler);
        mMapView = view;
        mActivity = (Activity) context;

    }

    public void gotoMap() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        // The "is_family_location" flag is sent with the request to the "map_location_setting"
        // route.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", bundle, MAP_RESULT_OK));
    }

    public void saveAddress(FamilyBean familyBean, String address, double lat, double lng) {
        mMapModel.saveAddress(familyBean, address, lat, lng);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MapModel.WHAT_SAVE_ADDRESS_SUC: {
                mMapView.saveAddressSuc();
                break;
            }
            // The failure case passes the error text and code to the view; the success case passes
            // nothing.
            case MapModel.WHAT_SAVE_ADDRESS_FAIL: {
                Result result = (Result) msg.obj;
                String error = result.error;
                String code = result.errorCode;
                mMapView.saveAddressFail(error, code);
                break;
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference so later router calls from this presenter have no activity.
        mActivity = null;
    }
}
