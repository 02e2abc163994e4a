// Stand-in for the cloud SDK's room result callback.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

public interface ITuyaRoomResultCallback {
    void onSuccess(RoomBean bean);

    void onError(String errorCode, String errorMsg);
}
