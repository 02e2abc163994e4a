/*
 * Wraps five cloud API calls for linking door locks to a doorbell and opening a lock through it.
 * Each call is sent at API version "1.0" with the doorbell's id as srcDevId. The two list calls
 * map the response to DoorLockBean lists, bind and unbind return a boolean result, and the unlock
 * call parses a Boolean. Every result is delivered through the ResultListener passed in.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;

import java.util.ArrayList;

public class DoorbellRemoteUnlockBusiness extends Business {
    // 可绑定的门锁列表
    private static final String API_DOORBELL_REMOTE_UNLOCK_BINDABLE_LIST = "tuya.m.device.bindable.lock.list";
    // 已绑定的门锁列表
    private static final String API_DOORBELL_REMOTE_UNLOCK_BOUND_LOCK = "tuya.m.device.bound.lock.list";
    // 绑定门锁
    private static final String API_DOORBELL_REMOTE_UNLOCK_BIND = "tuya.m.device.bind";
    // 解绑门锁
    private static final String API_DOORBELL_REMOTE_UNLOCK_UNBIND = "tuya.m.device.unbind";
    // 远程开门
    private static final String API_DOORBELL_REMOTE_UNLOCK_OPEN = "tuya.m.device.lock.remote.host.unlock";

    // 获取可绑定的门锁列表
    public void getDoorLockBindableList(String devId, ResultListener<ArrayList<DoorLockBean>> listener) {
        // asyncArrayList maps each element of the response to a DoorLockBean before it reaches the
        // listener.
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BINDABLE_LIST, "1.0");
        apiParams.putPostData("srcDevId", devId);
        asyncArrayList(apiParams, DoorLockBean.class, listener);
    }

    // 获取已绑定的门锁列表
    public void getDoorLockBoundList(String devId, ResultListener<ArrayList<DoorLockBean>> listener) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BOUND_LOCK, "1.0");
        apiParams.putPostData("srcDevId", devId);
        asyncArrayList(apiParams, DoorLockBean.class, listener);
    }

    // 绑定门锁
    public void bindDoorLock(String devId, String targetDevIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_BIND, "1.0");
        apiParams.putPostData("srcDevId", devId);
        // targetDevIds is passed as a single string, exactly as the caller supplies it.
        apiParams.putPostData("targetDevIds", targetDevIds);
        asyncRequestBoolean(apiParams, listener);
    }

    // 解绑门锁
    public void unBindDoorLock(String devId, String targetDevIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_UNBIND, "1.0");
        apiParams.putPostData("srcDevId", devId);
        // Unbinding takes the same parameters as binding; only the API name differs.
        apiParams.putPostData("targetDevIds", targetDevIds);
        asyncRequestBoolean(apiParams, listener);
    }

    // 远程开门
    public void remoteUnlockByDoorbell(String devId, String destDevId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_DOORBELL_REMOTE_UNLOCK_OPEN, "1.0");
        apiParams.putPostData("srcDevId", devId);
        // destDevId names the lock to open, unlike the bind calls, which use targetDevIds.
        apiParams.putPostData("destDevId", destDevId);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
