package com.tuya.sdk.home.model;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Operations on one home. No method takes a home id, except sortDevInHome, so the target home is
 * fixed by the implementing instance. The room and group lookups by device or group return their
 * lists directly. All other methods report through callbacks.
 */
public interface IHomeKitModel {

    /**
     * Fetches the details of the home this model is bound to and delivers them as a HomeBean.
     */
    void getHomeDetail(ITuyaHomeResultCallback callback);

    /**
     * 修改Home信息
     *
     * @param name      家庭名称
     * @param longitude 经度
     * @param latitude  纬度
     * @param geoName   地点名
     * @param callback  修改回调
     */
    void updateHome(String name, double longitude, double latitude, String geoName, IResultCallback callback);


    /**
     * 注销Home
     *
     * @param callback 注销回调
     */
    void dismissHome(IResultCallback callback);


    /**
     * 排序Home列表
     *
     * @param homeIds  HomeId列表
     * @param callback 排序回调
     */
    void sortHome(List<Long> homeIds, IResultCallback callback);

    /**
     * 添加房间
     *
     * @param roomName 房间名称
     * @param callback 添加回调
     */
    void addRoom(String roomName, ITuyaRoomResultCallback callback);


    /**
     * 移除房间
     *
     * @param roomId   房间id
     * @param callback 移除回调
     */
    void removeRoom(long roomId, IResultCallback callback);

    /**
     * 排序Room列表
     *
     * @param roomIds  房间id列表
     * @param callback 排序回调
     */
    void sortRoom(List<Long> roomIds, IResultCallback callback);

    /**
     * 查询房间列表
     *
     * @param callback 查询回调
     */
    void queryRoomList(ITuyaGetRoomListCallback callback);


    /**
     * 通过用户的设备信息获取，用户所拥有的房间列表
     *
     * @param deviceBeans 设备列表
     * @return 房间列表
     */
    List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> deviceBeans);


    /**
     * 查询群组设备列表
     *
     * @param groupId  群组id
     * @param keyword  过滤关键字
     * @param callback 回调监听
     */
    void getGroupDeviceList(long groupId, String keyword, ITuyaResultCallback<List<GroupDeviceBean>> callback);

    /**
     * Same as getGroupDeviceList, with filterType forwarded as an extra filter for Zigbee groups.
     */
    void getZigbeeGroupDeviceList(long groupId, String keyword, String filterType, ITuyaResultCallback<List<GroupDeviceBean>> callback);

    /**
     * 通过群组信息获取所属的房间列表
     *
     * @param groupBeans 群组列表
     * @return 房间列表
     */
    List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groupBeans);

    /**
     * 绑定新配网的设备
     *
     * @param bindBeanList 设备列表
     */
    void bindNewConfigDevs(List<String> bindBeanList, IResultCallback callback);

    /**
     * 家庭内部排序设备和群组
     *
     * @param homeId   家庭id
     * @param homeList 排序后的设备和群组列表
     * @param callback 回调函数
     */
    void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> homeList, IResultCallback callback);
}
