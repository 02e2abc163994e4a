// Stand-in for the cloud SDK's device-and-group data interface.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.List;
import java.util.Map;

public interface ITuyaHomeDataManager {
    DeviceBean getDeviceBean(String devId);

    /** The data points of a device, by dp id. */
    Map<String, SchemaBean> getSchema(String devId);

    Object getDp(String devId, String dpId);

    DeviceRespBean getDevRespBean(String devId);

    GroupBean getGroupBean(long groupId);

    List<DeviceBean> getHomeDeviceList(long homeId);

    RoomBean getDeviceRoomBean(String devId);

    List<RoomBean> getHomeRoomList(long homeId);

    RoomBean getGroupRoomBean(long groupId);

    com.tuya.smart.home.sdk.bean.HomeBean getHomeBean(long homeId);

    ProductBean getProductBean(String productId);

    ProductStandardConfig getStandardProductConfig(String productId);

    IStandardConverter getStandardConverter();

    List<DeviceBean> getGroupDeviceList(long groupId);

    void discoveredLanDevice(ITuyaSearchDeviceListener listener);

    void unRegisterDiscoveredLanDeviceListener(ITuyaSearchDeviceListener listener);

    /** The gateway's sub-device with that node id, or null. */
    DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId);

    /** The gateway's sub-devices (answered on the main thread). */
    void getSubDevList(String gwId, com.tuya.smart.sdk.api.ITuyaDataCallback<List<DeviceBean>> callback);

    /** A device from the cloud, also when this phone has no copy yet (answered on the main thread). */
    void queryDev(String devId, com.tuya.smart.sdk.api.ITuyaDataCallback<DeviceBean> callback);

    /** The nodes of a mesh network. */
    List<DeviceBean> getMeshDeviceList(String meshId);

    /** The devices under a gateway or a mesh network. */
    List<DeviceBean> getSubDeviceBean(String id);

    /** The groups of a mesh network. */
    List<com.tuya.smart.sdk.bean.GroupBean> getMeshGroupList(String meshId);
}
