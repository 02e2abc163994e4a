/*
 * Connects the lock-binding screen to a DoorbellRemoteUnlockBusiness instance: one method fetches
 * the locks that can be bound to a device, and another binds a lock to it. Each request runs
 * asynchronously. The result comes back only as a message posted to the inherited mHandler, never
 * as a return value. Each operation uses one fixed first code for both outcomes, and a second code
 * that is 10000 on failure and 10001 on success. onDestroy passes teardown on to the business
 * object.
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
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockBindContract;

import java.util.ArrayList;

public class DoorbellRemoteUnlockBindModel extends BaseModel implements DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindModel {

    /**
     * Created once in the constructor and shared by both requests and by onDestroy, so teardown
     * reaches the same object that sent the requests.
     */
    private DoorbellRemoteUnlockBusiness business;

    public DoorbellRemoteUnlockBindModel(Context ctx, SafeHandler handler) {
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
            // On failure this posts whatever list the listener supplies, which may be null, not an
            // error message. A receiver must check the second code before treating the payload as
            // lock data.
            business.getDoorLockBindableList(devId, new Business.ResultListener<ArrayList<DoorLockBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4100, 10000, doorLockBeans));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4100, 10001, doorLockBeans));
                }
            });
        }
    }

    @Override
    public void bindDoorLock(String deviceId, String lockId) {
        if (null != business) {
            business.bindDoorLock(deviceId, lockId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // Failure carries the response's error text as payload. Success carries no
                    // payload, and the Boolean result from the listener is not forwarded.
                    mHandler.sendMessage(MessageUtil.getMessage(4102, 10000, businessResponse.getErrorMsg()));

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(4102, 10001));
                }
            });
        }
    }


}
