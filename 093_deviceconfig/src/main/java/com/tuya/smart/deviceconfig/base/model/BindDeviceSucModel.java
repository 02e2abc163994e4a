/*
 * Reads the room list of the current home from the SDK's local data and hands it to the handler
 * under WHAT_GET_ROOM_LIST_SUC; the model keeps no state, so onDestroy has nothing to release.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public class BindDeviceSucModel extends BaseModel implements IBindDeviceSucModel {

    public static final int WHAT_GET_ROOM_LIST_SUC = 5;
    public static final int WHAT_GET_ROOM_LIST_FAIL = 6;

    public BindDeviceSucModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getRoomList() {
        try {
            // The list is read synchronously with no network call; if the read throws, no message
            // of either kind is sent from here.
            List<RoomBean> roomBeans = TuyaHomeSdk.getDataInstance().getHomeRoomList(ConfigConstant.getHomeId());
            resultSuccess(WHAT_GET_ROOM_LIST_SUC, roomBeans);
        } catch (Exception e) {

        }
    }
}
