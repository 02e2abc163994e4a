/*
 * Saves a home's location by sending the family's existing name with the new address and
 * coordinates to the SDK's updateHome. It reports WHAT_SAVE_ADDRESS_SUC with an empty Object, or
 * WHAT_SAVE_ADDRESS_FAIL with the error, through BaseModel's result methods.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class MapModel extends BaseModel implements IMapModel {
    public static final int WHAT_SAVE_ADDRESS_SUC = 1;
    public static final int WHAT_SAVE_ADDRESS_FAIL = 2;

    public MapModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void saveAddress(final FamilyBean familyBean, String address,  double lat,  double lng) {
        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId())
                .updateHome(familyBean.getFamilyName(), lng, lat, address, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String error) {
                        resultError(WHAT_SAVE_ADDRESS_FAIL,errorCode, error);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(WHAT_SAVE_ADDRESS_SUC, new Object());
                    }
                });
    }

}
