/*
 * Lists the user's homes whose status is 1 and creates new homes, both through the home SDK's
 * asynchronous callbacks. Each result goes back with a WHAT_ code through resultSuccess or
 * resultError from BaseModel. SDK home data is copied into the module's FamilyBean, and rooms into
 * TRoomBean with only id and name kept.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyActionBusiness;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class NoFamilyModel extends BaseModel implements INoFamilyModel {

    /**
     * The home list fetch uses this one code for both success and failure, so the code alone does
     * not say whether the fetch worked.
     */
    public static final int WHAT_GET_WAITING_FAMILY_DATA = 1000;
    public static final int WHAT_DEFAULT_FAMILY_CREATE_SUC = 1001;
    public static final int WHAT_DEFAULT_FAMILY_CREATE_FAIL = 1002;

    public NoFamilyModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getWaitingFamily() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeen) {
                List<FamilyBean> familyBeans = new ArrayList<>();
                for (HomeBean bean : homeBeen) {
                    // Only homes with status 1 are kept, and each kept home also records its
                    // invite name and status. For example, homes with statuses 1, 2 and 1 give a
                    // two item list.
                    if (bean.getHomeStatus() != 1) {
                        continue;
                    }
                    FamilyBean fb = new FamilyBean();
                    fb.setFamilyName(bean.getName());
                    fb.setAddress(bean.getGeoName());
                    fb.setHomeId(bean.getHomeId());
                    fb.setLat(bean.getLat());
                    fb.setLon(bean.getLon());
                    fb.setInviteName(bean.getInviteName());
                    fb.setFamilyStatus(bean.getHomeStatus());
                    List<RoomBean> rooms = bean.getRooms();
                    List<TRoomBean> roomNames = new ArrayList<>();
                    // Only room id and name are copied; the devices and groups in each room are
                    // not carried over.
                    for (RoomBean roomsInHomeBean : rooms) {
                        TRoomBean roomInBean = new TRoomBean();
                        roomInBean.setRoomId(roomsInHomeBean.getRoomId());
                        roomInBean.setName(roomsInHomeBean.getName());
                        roomNames.add(roomInBean);
                    }
                    fb.setRooms(roomNames);
                    familyBeans.add(fb);
                }
                // When no home has status 1, an empty list is still reported as the result.
                resultSuccess(WHAT_GET_WAITING_FAMILY_DATA, familyBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_GET_WAITING_FAMILY_DATA, errorCode, error);
            }
        });
    }

    @Override
    public void createFamily(String familyName,
                             double lon,
                             double lat,
                             String address,
                             List<String> roomName) {
        // The loading indicator is shown before the request and hidden first in both callbacks, so
        // every outcome clears it.
        ProgressUtil.showLoading(mContext, R.string.loading);
        // roomName goes straight to createHome as the names of the rooms to create with the home.
        TuyaHomeSdk.getHomeManagerInstance().createHome(familyName, lon, lat, address, roomName, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                ProgressUtil.hideLoading();
                FamilyBean bean = new FamilyBean();
                bean.setHomeId(homeBean.getHomeId());
                bean.setAddress(homeBean.getGeoName());
                bean.setFamilyName(homeBean.getName());
                bean.setLon(homeBean.getLon());
                bean.setLat(homeBean.getLat());
                List<RoomBean> rooms = homeBean.getRooms();
                // When the created home has no room list, rooms stay unset on the bean rather than
                // being set to an empty list.
                if (null != rooms) {
                    List<TRoomBean> roomNames = new ArrayList<>();
                    for (RoomBean roomsInHomeBean : rooms) {
                        TRoomBean roomBean = new TRoomBean();
                        roomBean.setName(roomsInHomeBean.getName());
                        roomBean.setRoomId(roomsInHomeBean.getRoomId());
                        roomNames.add(roomBean);
                    }
                    bean.setRooms(roomNames);
                }

                // The add family event is sent only after the success result is reported; a
                // failure sends no event.
                resultSuccess(WHAT_DEFAULT_FAMILY_CREATE_SUC, bean);
                FamilyActionBusiness familyActionBusiness = new FamilyActionBusiness();
                familyActionBusiness.sendAddFamilyEvent();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_DEFAULT_FAMILY_CREATE_FAIL, errorCode, errorMsg);
            }
        });
    }


}
