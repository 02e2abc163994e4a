/*
 * Adapts SDK device beans to the shared client-tool contract and relays device events. It builds
 * and refreshes parse beans from a device's product, data point values and names, and keys each
 * device by its device id. It creates one status manager per device, of the mesh or Wi-Fi kind.
 * Each manager is given this tool as its listener, so events from every device arrive here and are
 * passed on to all registered listeners.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class  DeviceTool implements IClientTool<DeviceBean, OnDeviceStatusListener>, OnDeviceStatusListener {
    private List<OnDeviceStatusListener> mOnDeviceStatusListenerList;

    public DeviceTool () {
        mOnDeviceStatusListenerList = new ArrayList<>();
    }

    @Override
    public ClientParseBean generateDeviceParseBean(DeviceBean data) {
        return new ClientParseBean(data.getProductBean(), data.getDps(), data.getDpName());
    }

    @Override
    public void updateClientParseBean(IClientParseBean clientParseBean, DeviceBean data) {
        clientParseBean.update(data.getProductBean(), data.getDps(), data.getDpName());
    }

    @Override
    public String generateKey(DeviceBean data) {
        return data.getDevId();
    }

    @Override
    public OperateAndStatusManager generateManager(DeviceBean data) {
        // Bluetooth mesh devices get the mesh manager; every other device gets the Wi-Fi manager.
        if (data.isBleMesh()) {
            return new OperateAndStatusMeshDevManager(data, this);
        } else {
            return new OperateAndStatusWifiDevManager(data, this);
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Listeners are called synchronously, in registration order.
        for (OnDeviceStatusListener listener : mOnDeviceStatusListenerList) {
            listener.onStatusChanged(devId, online);
        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        for (OnDeviceStatusListener listener : mOnDeviceStatusListenerList) {
            listener.onDevInfoUpdate(devId);
        }
    }

    @Override
    public void onDpUpdate(String devId, String dps) {
        for (OnDeviceStatusListener listener : mOnDeviceStatusListenerList) {
            listener.onDpUpdate(devId, dps);
        }
    }

    @Override
    public void registerClientStatusListener(OnDeviceStatusListener listener) {
        // Null listeners and listeners already registered are ignored, so each listener receives
        // each event once.
        if (listener != null && !mOnDeviceStatusListenerList.contains(listener)) {
            mOnDeviceStatusListenerList.add(listener);
        }
    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener listener) {
        if (listener != null && mOnDeviceStatusListenerList.contains(listener)) {
            mOnDeviceStatusListenerList.remove(listener);
        }
    }
}
