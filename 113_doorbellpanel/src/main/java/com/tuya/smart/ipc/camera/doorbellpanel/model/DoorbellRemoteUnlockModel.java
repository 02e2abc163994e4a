/*
 * Connects the bound-locks screen to a DoorbellRemoteUnlockBusiness instance: one method lists the
 * locks already bound to a device, and another removes a binding. Both requests run
 * asynchronously. The outcome reaches the caller only as a message posted to the inherited
 * mHandler, with one fixed first code per operation and a second code of 10000 for failure or
 * 10001 for success. onDestroy forwards teardown to the same business object that served the
 * requests.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.business.DoorbellRemoteUnlockBusiness;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockContract;

import java.util.ArrayList;

public class DoorbellRemoteUnlockModel extends BaseModel implements DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockModel {

    /**
     * Built in the constructor and reused for every call, so onDestroy tears down the object that
     * issued them.
     */
    private DoorbellRemoteUnlockBusiness business;

    public DoorbellRemoteUnlockModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new DoorbellRemoteUnlockBusiness();
    }

    @Override
    public void onDestroy() {
        if (null != business) {
            business.onDestroy();
        }
    }

    @Override
    public void getBindList(String devId) {
        if (null != business) {
            // Requests the bound list, not the bindable one. The payload type depends on the
            // outcome: the error text on failure, the lock list on success. A handler must read
            // the second code before casting the object.
            business.getDoorLockBoundList(devId, new Business.ResultListener<ArrayList<DoorLockBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4103, 10000, businessResponse.getErrorMsg()));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4103, 10001, doorLockBeans));
                }
            });
        }
    }

    @Override
    public void unBindDoorLock(String deviceId, String lockId) {
        if (null != business) {
            // Only success or failure is reported. On failure the response's error text is
            // attached. The listener's Boolean value is dropped in both cases.
            business.unBindDoorLock(deviceId, lockId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4104, 10000, businessResponse.getErrorMsg()));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4104, 10001));
                }
            });
        }
    }

}
