/*
 * Declares the beacon device calls: a local-online check, sending dps to a device or group, group
 * membership, dismissing a group, local factory reset and a status query. Six report through
 * IResultCallback; isBeaconLocalOnline returns a boolean and dismissGroup returns nothing.
 */
package com.tuya.smart.android.ble;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ITuyaBeaconManager {

    boolean isBeaconLocalOnline(String devIds);
    void publishDps(String devId, String dps, final IResultCallback callback);

    void publishGroupDps(long groupId, String dps, final IResultCallback callback);

    void addDevice(String deviceId,long groupId,final IResultCallback callback);

    void deleteDevice(String deviceId,long groupId,final IResultCallback callback);

    void dismissGroup(long groupId);

    void resetFactoryLocal(DeviceBean deviceBean, final IResultCallback callback);

    void queryDevicesStatus(List<String> devIds, IResultCallback callback);

}
