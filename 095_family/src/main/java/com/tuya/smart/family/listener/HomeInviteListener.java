package com.tuya.smart.family.listener;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Base adapter whose callbacks are empty or only log, so subclasses override just the home change
 * events they need. It is abstract although no method is, so it must be subclassed.
 */
public abstract class HomeInviteListener implements ITuyaHomeChangeListener {
    public static final String TAG = HomeInviteListener.class.getSimpleName();

    /**
     * Called when the server connection succeeds
     */
    @Override
    public void onServerConnectSuccess() {

    }

    /**
     * call when a home is added
     *
     * @param homeId
     */
    @Override
    public void onHomeAdded(long homeId) {
        L.d(TAG, "onHomeRemoved onHomeAdded homeId=" + homeId);
    }

    /**
     * call when a home is removed
     *
     * @param homeId
     */
    @Override
    public void onHomeRemoved(long homeId) {
        L.d(TAG, "onHomeRemoved homeId=" + homeId);
    }

    /**
     * call when home info is changed
     *
     * @param homeId
     */
    @Override
    public void onHomeInfoChanged(long homeId) {

    }

    /**
     * call when a shared device list is get from server
     *
     * @param sharedDeviceList
     */
    @Override
    public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {

    }

    @Override
    public void onSharedGroupList(List<GroupBean> list) {

    }

}
