/*
 * Backs the screen that binds a door lock to a doorbell. It asks the model for the bindable locks
 * and binds the chosen one, with loading shown until the model replies through mHandler.
 * handleMessage routes the list and bind results to the view.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockBindContract;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorbellRemoteUnlockBindModel;

import java.util.ArrayList;
import java.util.List;

public class DoorbellRemoteUnlockBindPresenter extends BasePresenter {

    private String deviceId;
    private DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindView iView;
    private DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindModel iModel;


    public DoorbellRemoteUnlockBindPresenter(Context context, String id, @NonNull DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindView mView) {
        super(context);
        // This doorbell id is used for binding, while getBindList takes its id as an argument
        // instead.
        this.deviceId = id;
        this.iView = mView;
        iModel = new DoorbellRemoteUnlockBindModel(context, mHandler);
    }

    public void getBindList(String deviceId) {
        iView.showLoading();
        iModel.getBindList(deviceId);
    }

    public void bindDoorLock(String lockId) {
        iView.showLoading();
        iModel.bindDoorLock(deviceId, lockId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DoorbellRemoteUnlockBindContract.MSG_REQUEST_BINDABEL_LIST:
                handleBindableList(msg);
                break;
            case DoorbellRemoteUnlockBindContract.MSG_REQUEST_BIND_LOCK:
                handleBindResult(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleBindableList(Message msg) {
        // arg1 10001 means msg.obj holds the lock list; anything else shows a network error.
        // Loading is hidden in both cases.
        if (msg.arg1 == 10001) {
            List<DoorLockBean> list = (ArrayList<DoorLockBean>) msg.obj;
            iView.showBindList(list);
        } else {
            iView.showToast(R.string.network_error);
        }
        iView.hideLoading();
    }

    private void handleBindResult(Message msg) {
        // Loading is hidden before the outcome is shown.
        iView.hideLoading();
        if (msg.arg1 == 10001) {
            iView.bindSuccess();
        } else {
            try {
                // On failure, msg.obj's text becomes the toast. A null obj throws inside the try
                // and is caught, so no message appears.
                iView.showToast(msg.obj.toString());
            } catch (Exception e) {

            }

        }
    }
}
