/*
 * Base for per-device managers: it receives SDK device callbacks and forwards data point, online
 * status and info updates to the listener given at construction. Subclasses subscribe themselves
 * to the SDK and send commands.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class OperateAndStatusDevManager extends OperateAndStatusManager<DeviceBean> implements IDevListener {

    protected OnDeviceStatusListener mListener;

    public OperateAndStatusDevManager(DeviceBean data, OnDeviceStatusListener listener) {
        super(data);
        mListener = listener;
    }

    @Override
    public void onDpUpdate(String devId, String dps) {
        onDpUpdateCallback(devId, dps);
    }

    /**
     * Removal and network status events are received but not forwarded.
     */
    @Override
    public void onRemoved(String devId) {

    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        onStatusChangedCallback(devId, online);
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {
        onDevInfoUpdateCallback(devId);
    }

    private void onDpUpdateCallback(String devId, String dps) {
        // With a null listener, every forward does nothing.
        if (mListener != null) {
            mListener.onDpUpdate(devId, dps);
        }
    }

    private void onStatusChangedCallback(String devId, boolean online) {
        if (mListener != null) {
            mListener.onStatusChanged(devId, online);
        }
    }

    private void onDevInfoUpdateCallback(String devId) {
        if (mListener != null) {
            mListener.onDevInfoUpdate(devId);
        }
    }

}
