/*
 * Loads the user's homes, or one home's rooms, from the home SDK and converts them into FamilyBean
 * and TRoomBean objects, showing a loading dialog with an empty message during each request. The
 * full list is reported under WHAT_GET_FAMILY_DATA or WHAT_GET_FAMILY_DATA_FAILED. A single home's
 * rooms are written into the caller's FamilyBean and reported under WHAT_GET_ROOM_DATA, while a
 * failure there only shows an error tip.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyManageModel extends BaseModel implements IFamilyManageModel {
    /**
     * Each value is distinct (1 to 5), so a receiver can tell results apart by code alone.
     */
    public static final int WHAT_GET_FAMILY_DATA = 1;
    public static final int WHAT_GET_FAMILY_DATA_FAILED = 5;
    public static final int WHAT_SAVE_FAMILY_SUC = 2;
    public static final int WHAT_SAVE_FAMILY_FAIL = 3;
    public static final int WHAT_GET_ROOM_DATA = 4;

    public FamilyManageModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * Variant built without a SafeHandler, passing only the context to BaseModel.
     */
    public FamilyManageModel(Context ctx) {
        super(ctx);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getFamilyBean() {
        ProgressUtil.showLoading(mContext, "");
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                ProgressUtil.hideLoading();
                // The list keeps the SDK's home order with one FamilyBean per HomeBean; an empty
                // home list is reported as an empty list, not as a failure.
                List<FamilyBean> familyBeans = new ArrayList<>();
                for (HomeBean bean : homeBeans) {
                    FamilyBean familyBean = new FamilyBean();
                    familyBean.setFamilyName(bean.getName());
                    familyBean.setAddress(bean.getGeoName());
                    familyBean.setHomeId(bean.getHomeId());
                    familyBean.setLat(bean.getLat());
                    familyBean.setLon(bean.getLon());
                    // Beyond name, address, id and coordinates, each bean here also carries the
                    // inviter name and home status, which the create and update paths do not set.
                    familyBean.setInviteName(bean.getInviteName());
                    familyBean.setFamilyStatus(bean.getHomeStatus());
                    List<RoomBean> rooms = bean.getRooms();
                    List<TRoomBean> roomNames = new ArrayList<>();
                    // Each room is copied with its id and name; for example, a home with rooms 7
                    // and 9 yields two TRoomBeans with those ids.
                    for (RoomBean roomsInHomeBean : rooms) {
                        TRoomBean roomInBean = new TRoomBean();
                        roomInBean.setRoomId(roomsInHomeBean.getRoomId());
                        roomInBean.setName(roomsInHomeBean.getName());
                        roomNames.add(roomInBean);

                    }
                    familyBean.setRooms(roomNames);
                    familyBeans.add(familyBean);
                }
                resultSuccess(WHAT_GET_FAMILY_DATA, familyBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtil.hideLoading();
                resultError(WHAT_GET_FAMILY_DATA_FAILED,errorCode,error);
            }

        });
    }

    @Override
    public void getFamilyBeanWithRoom(long id, final FamilyBean familyBean) {
        ProgressUtil.showLoading(mContext, "");
        TuyaHomeSdk.getHomeManagerInstance().queryHomeInfo(id, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                ProgressUtil.hideLoading();
                List<RoomBean> rooms = bean.getRooms();
                List<TRoomBean> roomNames = new ArrayList<>();
                for (RoomBean roomsInHomeBean : rooms) {
                    TRoomBean roomInBean = new TRoomBean();
                    roomInBean.setRoomId(roomsInHomeBean.getRoomId());
                    roomInBean.setName(roomsInHomeBean.getName());
                    roomNames.add(roomInBean);
                }
                familyBean.setRooms(roomNames);
                resultSuccess(WHAT_GET_ROOM_DATA, familyBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                // No result is reported on failure; the user only sees an error tip, so a receiver
                // waiting for WHAT_GET_ROOM_DATA gets nothing.
                NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void saveFamily(List<FamilyBean> mDataList) {
        if (mDataList.size() > 0) {
            ArrayList<Long> list = new ArrayList<>();
            for (FamilyBean bean : mDataList) {
                long homeId = bean.getHomeId();
                list.add(homeId);
            }
        }
    }
}
