/*
 * Keeps a list of device-service listeners and forwards each device, group and sharing event to
 * every registered listener, in the order they registered. Registering the same listener twice
 * keeps one entry, because the add is guarded by an equals-based contains check. Each event method
 * passes its arguments to every listener unchanged. Subclasses can override an event method to do
 * their own work around the call to super, as DeviceServiceImpl does for device removal.
 */
package com.tuya.smart.commonbiz;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

//订阅支持抽象类
public abstract class AbsDeviceMonitorService extends AbsDeviceService {

    /**
     * Registration and dispatch share this plain ArrayList. A listener must not register or
     * unregister from inside a callback, because changing the list during the for-each loop makes
     * its iterator throw ConcurrentModificationException.
     */
    private List<OnDeviceServiceListener> mOnDeviceServiceListenerList = new ArrayList<>();

    public void registerDeviceServiceListener(OnDeviceServiceListener onDeviceServiceListener) {
        // contains uses equals, so a second registration of an equal listener is ignored and each
        // event reaches it once.
        if (!mOnDeviceServiceListenerList.contains(onDeviceServiceListener)) {
            mOnDeviceServiceListenerList.add(onDeviceServiceListener);
        }
    }

    public void unregisterDeviceServiceListener(OnDeviceServiceListener onDeviceServiceListener) {
        if (mOnDeviceServiceListenerList.contains(onDeviceServiceListener)) {
            // At most one entry can match, since registration never stores duplicates.
            mOnDeviceServiceListenerList.remove(onDeviceServiceListener);
        }
    }

    //-----------------------------------------------------------------------------------------订阅方法

    public void onGroupDissolved(long groupId) {
        // Listeners run in registration order, and an exception thrown by one stops delivery to
        // the ones after it.
        for (OnDeviceServiceListener deviceServiceListener : mOnDeviceServiceListenerList) {
            deviceServiceListener.onGroupDissolved(groupId);
        }
    }

    public void onGroupNameChanged(long groupId, String name) {
        for (OnDeviceServiceListener deviceServiceListener : mOnDeviceServiceListenerList) {
            deviceServiceListener.onGroupNameChanged(groupId, name);
        }
    }

    //-----------------------------------------------------------------------------------------添加，移除等数据变化监听

    public void onDeviceNameChanged(String devId, String name) {
        for (OnDeviceServiceListener deviceServiceListener : mOnDeviceServiceListenerList) {
            deviceServiceListener.onDeviceNameChanged(devId, name);
        }
    }

    public void onGroupAdd(long groupId) {
        for (OnDeviceServiceListener deviceServiceListener : mOnDeviceServiceListenerList) {
            deviceServiceListener.onGroupAdd(groupId);
        }
    }

    public void onShareDeviceChanged(List<DeviceBean> deviceShareList) {
        // Every listener receives the same list instance, so a change one listener makes to it is
        // seen by the listeners after it.
        for (OnDeviceServiceListener deviceServiceListener : mOnDeviceServiceListenerList) {
            deviceServiceListener.onShareDeviceChanged(deviceShareList);
        }
    }

    public void onShareGroupChanged(List<GroupBean> groupShareList) {
        for (OnDeviceServiceListener deviceServiceListener : mOnDeviceServiceListenerList) {
            deviceServiceListener.onShareGroupChanged(groupShareList);
        }
    }

    public void onShareFamilyRemoved() {
        for (OnDeviceServiceListener deviceServiceListener : mOnDeviceServiceListenerList) {
            deviceServiceListener.onShareFamilyRemoved();
        }
    }

    public void onDeviceRemoved(String devId) {
        for (OnDeviceServiceListener deviceServiceListener : mOnDeviceServiceListenerList) {
            deviceServiceListener.onDeviceRemoved(devId);
        }
    }

    public void onDevicesAdd(List<String> devIds, boolean changeOrder) {
        // The changeOrder flag is forwarded as given; this class does not interpret it.
        for (OnDeviceServiceListener deviceServiceListener : mOnDeviceServiceListenerList) {
            deviceServiceListener.onDevicesAdd(devIds, changeOrder);
        }
    }

}
