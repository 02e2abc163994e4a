// Stand-in for the cloud SDK's home interface.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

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

    void createBlueMesh(String meshName, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.sdk.bean.BlueMeshBean> callback);

    void createSigMesh(com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.sdk.bean.SigMeshBean> callback);

    /** Confirms that devices a LAN pairing run brought in belong to this home. */
    void bindNewConfigDevs(List<String> devIds, IResultCallback callback);

    /** The rooms the devices are in, one for each device that is in a room of this home. */
    List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices);

    List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groups);
    void registerUpgradeStatusListener(com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback callback);

    void onDestroy();

    void queryRoomList(ITuyaGetRoomListCallback callback);
}
