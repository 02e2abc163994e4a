/*
 * Handles naming for homes and rooms: adding a named room to a home, fetching recommended room
 * names, updating a home's name along with its location and address, and renaming a room. Each
 * request runs asynchronously through the Tuya SDK or FamilyBusiness. Each reports through
 * resultSuccess or resultError with the WHAT_ codes declared here, whose values do not follow call
 * order; WHAT_SAVE_FAIL, for example, is 5.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyBusiness;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class UpdateNameModel extends BaseModel implements IUpdateNameModel {
    public final static int WHAT_SAVE_SUC = 1;

    public final static int WHAT_SAVE_FAIL = 5;

    public final static int WHAT_GET_ROOM_NAMES = 2;

    public final static int WHAT_UPDATE_SUC = 3;

    public final static int WHAT_UPDATE_FAIL = 4;


    /**
     * update room success
     */
    public final static int WHAT_UPDATE_ROOM_SUC = 6;

    /**
     * update room fail
     */
    public final static int WHAT_UPDATE_ROOM_FAIL = 7;


    /**
     * Issues the recommended room name request and is passed the destroy call in onDestroy.
     */
    private FamilyBusiness mFamilyBusiness=new FamilyBusiness();

    public UpdateNameModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        mFamilyBusiness.onDestroy();
    }

    @Override
    public void setType(String type) {

    }

    @Override
    public void save(long homeId, String roomName) {
        TuyaHomeSdk.newHomeInstance(homeId).addRoom(roomName, new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean roomBean) {
                TRoomBean bean=new TRoomBean();
                bean.setName(roomBean.getName());
                bean.setRoomId(roomBean.getRoomId());
                resultSuccess(WHAT_SAVE_SUC, bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_SAVE_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getRoomNames() {
        mFamilyBusiness.getRecommendRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomCheckBean> roomCheckBeans, String reason) {
                resultError(WHAT_UPDATE_ROOM_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomCheckBean> roomCheckBeans, String reason) {
                List<String> list = new ArrayList<>();
                for (RoomCheckBean bean : roomCheckBeans) {
                    list.add(bean.name);
                }
                resultSuccess(WHAT_GET_ROOM_NAMES, list);
            }
        });

    }

    @Override
    public void updateName(FamilyBean familybean) {

        TuyaHomeSdk.newHomeInstance(familybean.getHomeId()).updateHome(familybean.getFamilyName(),
                familybean.getLon(),
                familybean.getLat(),
                familybean.getAddress(),
                new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_UPDATE_FAIL, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(WHAT_UPDATE_SUC, new Object());
                    }
                });
    }

    @Override
    public void updateRoomName(long roomId, String updateName) {
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom(updateName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_ROOM_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_ROOM_SUC, null);
            }
        });
    }
}
