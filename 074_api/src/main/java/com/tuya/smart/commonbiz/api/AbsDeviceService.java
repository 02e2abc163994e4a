/*
 * Declares the abstract micro-service contract for client-side device and group data: parsed
 * beans, status listeners, publishing raw dps data, caches and lifecycle. It implements
 * OnDeviceServiceListener itself, so a subclass both receives those callbacks and keeps a register
 * of other listeners. Devices and groups are addressed through parallel overloads.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * <p>公用端侧数据处理服务</p>
 *
 */
public abstract class AbsDeviceService extends MicroService implements OnDeviceServiceListener {

    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener listener);

    /**
     * Device and group status listeners are passed together as one pair, and the unregister method
     * below takes the same pair.
     */
    public abstract void registerClientStatusListener(
            OnDeviceStatusListener deviceListener,
            OnGroupStatusListener groupListener);

    public abstract void unregisterClientStatusListener(
            OnDeviceStatusListener deviceListener,
            OnGroupStatusListener groupListener);

    public abstract IClientParseBean updateDeviceParseData(DeviceBean bean);

    public abstract IClientParseBean updateGroupParseData(GroupBean bean);

    /**
     * These overloads differ only by parameter type: a String device id picks this one, and a long
     * group id picks the next.
     */
    public abstract IClientParseBean getDeviceParse(String devId);

    public abstract IClientParseBean getDeviceParse(long groupId);

    public abstract void publishDps(String devId,
                                    String rawData,
                                    IResultCallback callback);

    /**
     * Same split as the lookups: a long id sends to a group, a String id to a device, and both
     * report through IResultCallback.
     */
    public abstract void publishDps(long groupId,
                                    String rawData,
                                    IResultCallback callback);

    /**
     * Device ids and group ids arrive in separate lists, matching the String and long id types
     * used above.
     */
    public abstract void clearCacheWhenClientLose(List<String> devIds, List<Long> groupIds);

    public abstract void clearCache();

    public abstract void onLogout();

    public abstract void onDestroy();

    public abstract IInfraredSubDevDisplayManager getInfraredSubDevShownManager();

}
