/*
 * Callbacks for loading and saving room permissions in the room picker.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public interface IRoomPickView {
    void reqRoomSuccess(List<RoomAuthBean> list);

    void reqRoomFailed(String error, String errorCode);

    void saveRoomSuccess(List<RoomAuthBean> list);

    void saveRoomFailed(String error, String errorCode);
}
