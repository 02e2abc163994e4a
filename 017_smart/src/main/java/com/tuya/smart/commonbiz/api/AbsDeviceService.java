package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Devices are keyed by String id and groups by long id. The getDeviceParse and publishDps
 * overloads choose device or group by the id's type alone. The class also implements
 * OnDeviceServiceListener, so an instance can stand wherever a listener is expected.
 */
public abstract class AbsDeviceService extends MicroService implements OnDeviceServiceListener {


    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener listener);

    /**
     * The device and group status listeners go in as a pair. unregisterClientStatusListener takes
     * the same two arguments.
     */
    public abstract void registerClientStatusListener(
            OnDeviceStatusListener deviceStatusListener,
            OnGroupStatusListener groupStatusListener);

    public abstract void unregisterClientStatusListener(
            OnDeviceStatusListener deviceStatusListener,
            OnGroupStatusListener groupStatusListener);

    /**
     * update or create device parse data
     *
     * @param deviceBean
     * @return
     */
    public abstract IClientParseBean updateDeviceParseData(DeviceBean deviceBean);

    /**
     * update or create group parse data
     *
     * @param groupBean
     * @return
     */
    public abstract IClientParseBean updateGroupParseData(GroupBean groupBean);

    /**
     * get cache device parse data
     *
     * @param devId
     * @return
     */
    public abstract IClientParseBean getDeviceParse(String devId);

    /**
     * get cache group parse data
     *
     * @param id
     * @return
     */
    public abstract IClientParseBean getDeviceParse(long id);

    /**
     * publish dps to device
     *
     * @param devId    device id
     * @param dps      publish dps json object string
     * @param callback operate result
     */
    public abstract void publishDps(String devId, String dps, IResultCallback callback);


    /**
     * publish dps to group
     *
     * @param groupId  group id
     * @param dps      publish dps json object string
     * @param callback operate result
     */
    public abstract void publishDps(long groupId, String dps, IResultCallback callback);

    /**
     * if client lose, clear cache device data and group data
     *
     * @param devId
     * @param groupId
     */
    public abstract void clearCacheWhenClientLose(List<String> devId, List<Long> groupId);

    /**
     * Takes no ids, unlike clearCacheWhenClientLose, which is given the specific device and group
     * ids to clear.
     */
    public abstract void clearCache();

    public abstract void onLogout();

    @Override
    public abstract void onDestroy();

}
