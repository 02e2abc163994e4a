// Stand-in for the cloud SDK's room list callback.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface ITuyaGetRoomListCallback {
    void onSuccess(List<RoomBean> list);

    void onError(String errorCode, String error);
}
