/*
 * Loads and saves which rooms a family member may access. Each request shows a loading dialog and
 * hides it in both callbacks before posting the result under the WHAT_ codes below.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.familymember.model.IRoomPickModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomPickModel extends BaseModel implements IRoomPickModel {

    public static final int WHAT_GET_ROOM_SUC = 1;
    public static final int WHAT_GET_ROOM_FAIL = 2;
    public static final int WHAT_SAVE_ROOM_SUC = 3;
    public static final int WHAT_SAVE_ROOM_FAIL = 4;

    public RoomPickModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Reports the SDK's RoomAuthBean list unchanged as WHAT_GET_ROOM_SUC.
     */
    @Override
    public void requestRoomData(long homeId, long memberId) {
        ProgressUtil.showLoading(mContext, "");
        TuyaHomeSdk.getMemberInstance().getAuthRoomList(homeId, memberId, new ITuyaDataCallback<List<RoomAuthBean>>() {
            @Override
            public void onSuccess(List<RoomAuthBean> result) {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_GET_ROOM_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_GET_ROOM_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * The SDK takes only room ids, so each bean is reduced to its id. Success posts the same bean
     * list that was passed in, not a reloaded one.
     */
    @Override
    public void saveRoomAuthData(long homeId, long memberId, final List<RoomAuthBean> roomAuthBeans) {
        ProgressUtil.showLoading(mContext, "");
        List<Long> rooms = new ArrayList<>();
        // An empty list still makes the save request, with no room ids.
        for (RoomAuthBean roomAuthBean : roomAuthBeans) {
            rooms.add(roomAuthBean.getRoomId());
        }
        TuyaHomeSdk.getMemberInstance().saveAuthRoomList(homeId, memberId, rooms, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_SAVE_ROOM_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_SAVE_ROOM_SUC, roomAuthBeans);
            }
        });
    }
}
