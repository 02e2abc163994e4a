// Stand-in for the cloud SDK's home interface.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaHome {
    HomeBean getHomeBean();

    void getHomeDetail(ITuyaHomeResultCallback callback);

    void getHomeLocalCache(ITuyaHomeResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean overWriteRoom,
                    IResultCallback callback);

    void dismissHome(IResultCallback callback);

    void processInvitation(boolean accept, IResultCallback callback);

    void addRoom(String name, ITuyaRoomResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);

    void sortRoom(List<Long> idList, IResultCallback callback);

    void onDestroy();

    void queryRoomList(ITuyaGetRoomListCallback callback);
}
