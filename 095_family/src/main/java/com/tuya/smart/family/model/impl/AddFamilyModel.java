/*
 * Creates and updates homes through the home SDK and loads the default room list through
 * FamilyBusiness, reporting each outcome through BaseModel's resultSuccess or resultError under
 * one of the WHAT_ codes. Create and update show a loading dialog first and hide it in both
 * callbacks. On success each one builds a FamilyBean: create copies the fields the server returns,
 * while update copies the arguments it was given. A created home then triggers an add-family
 * event; an updated home triggers a family-complete event only when it is the currently selected
 * home.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.R;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyActionBusiness;
import com.tuya.smart.family.business.FamilyBusiness;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyModel extends BaseModel implements IAddFamilyModel {
    /**
     * Codes come in success/failure pairs per operation (room list 1/2, create 3/4, update 5/6),
     * so the receiver can tell which call answered and how.
     */
    public static final int WHAT_ROOM_LIST = 1;
    public static final int WHAT_ROOM_LIST_FAIL = 2;
    public static final int WHAT_CREATE_SUC = 3;
    public static final int WHAT_CREATE_FAIL = 4;
    public static final int WHAT_UPDATE_SUC = 5;
    public static final int WHAT_UPDATE_FAIL = 6;
    /**
     * Owned by this model and shut down through its own onDestroy when the model is destroyed.
     */
    private final FamilyBusiness mFamilyBusiness = new FamilyBusiness();

    public AddFamilyModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        mFamilyBusiness.onDestroy();
    }

    @Override
    public void getRoomList() {
        mFamilyBusiness.getDefaultRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomCheckBean> roomCheckBeans, String s) {
                // Only the error code and message from the response are reported; the list
                // argument is ignored on failure.
                resultError(WHAT_ROOM_LIST_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomCheckBean> roomCheckBeans, String s) {
                resultSuccess(WHAT_ROOM_LIST, roomCheckBeans);
            }
        });
    }

    @Override
    public void createFamily(String name, double lon, double lat, String cityId, List<String> rooms) {
        // The loading dialog is hidden in both SDK callbacks, so every create attempt closes it
        // whether it succeeds or fails.
        ProgressUtil.showLoading(mContext, R.string.loading);
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, lon, lat, cityId, rooms, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                ProgressUtil.hideLoading();
                FamilyBean familyBean = new FamilyBean();
                familyBean.setHomeId(bean.getHomeId());
                familyBean.setAddress(bean.getGeoName());
                familyBean.setFamilyName(bean.getName());
                familyBean.setLon(bean.getLon());
                familyBean.setLat(bean.getLat());
                List<RoomBean> rooms = bean.getRooms();
                // When the server returns no room list, setRooms is never called and the bean's
                // rooms are left unset.
                if (null != rooms) {
                    List<TRoomBean> roomNames = new ArrayList<>();
                    for (RoomBean roomsInHomeBean : rooms) {
                        TRoomBean roomInBean = new TRoomBean();
                        // Each room keeps both its server name and id; for example, room 12 named
                        // Kitchen becomes a TRoomBean with id 12 and name Kitchen.
                        roomInBean.setName(roomsInHomeBean.getName());
                        roomInBean.setRoomId(roomsInHomeBean.getRoomId());
                        roomNames.add(roomInBean);

                    }
                    familyBean.setRooms(roomNames);
                }

                // The success result is reported before the add-family event is sent.
                resultSuccess(WHAT_CREATE_SUC, familyBean);
                FamilyActionBusiness business = new FamilyActionBusiness();
                business.sendAddFamilyEvent();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_CREATE_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void updateFamily(final long homeId, final String name, final double lon, final double lat, final String address, final List<String> rooms, boolean isAdd) {
        ProgressUtil.showLoading(mContext, R.string.loading);
        TuyaHomeSdk.newHomeInstance(homeId).updateHome(name, lon, lat, address, rooms, isAdd, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_UPDATE_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                // The bean is built from the request arguments rather than re-read from the
                // server, so it mirrors exactly what was sent.
                FamilyBean familyBean = new FamilyBean();
                familyBean.setHomeId(homeId);
                familyBean.setAddress(address);
                // This runs before the room loop, so it uses the method's name parameter; the loop
                // variable of the same name shadows it only inside the loop.
                familyBean.setFamilyName(name);
                familyBean.setLon(lon);
                familyBean.setLat(lat);
                List<String> names = new ArrayList<>();
                // Rooms built here get a name but no room id, since only names were sent; with
                // null rooms, the bean's rooms stay unset and names stays empty.
                if (null != rooms) {
                    List<TRoomBean> roomNames = new ArrayList<>();
                    for (String name : rooms) {
                        TRoomBean roomInBean = new TRoomBean();
                        roomInBean.setName(name);
                        roomNames.add(roomInBean);
                        // names keeps the plain strings for the completion event; for example,
                        // rooms [Kitchen, Bed] yield two TRoomBeans and names [Kitchen, Bed].
                        names.add(name);

                    }
                    familyBean.setRooms(roomNames);
                }

                resultSuccess(WHAT_UPDATE_SUC, familyBean);
                AbsFamilyService absFamilyService = (AbsFamilyService)
                        MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                // Without the family service the current home cannot be checked, so no completion
                // event is sent.
                if (absFamilyService == null) {
                    return;
                }
                // Only the currently selected home sends the completion event
                if (absFamilyService.getCurrentHomeId() == homeId) {
                    AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                    // The event carries the same values reported above, plus the plain room-name
                    // list.
                    absFamilyBusinessService.sendFamilyCompleteEvent(homeId, familyBean.getFamilyName(), familyBean.getLon(), familyBean.getLat(), familyBean.getAddress(), names);
                }
            }
        });
    }
}
