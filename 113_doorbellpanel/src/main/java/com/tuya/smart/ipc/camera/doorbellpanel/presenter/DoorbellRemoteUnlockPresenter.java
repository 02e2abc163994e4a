/*
 * Backs the screen that lists the door locks bound to a doorbell and unbinds them. Each request
 * shows loading, the model replies through mHandler, and handleMessage passes the list or unbind
 * outcome to the view. It also reads the doorbell's name from the SDK data cache.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockContract;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorbellRemoteUnlockModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DoorbellRemoteUnlockPresenter extends BasePresenter {

    private DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockView iView;
    private DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockModel iModel;


    public DoorbellRemoteUnlockPresenter(Context context, String devId, @NonNull DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockView mView) {
        super(context);
        this.iView = mView;
        iModel = new DoorbellRemoteUnlockModel(context, mHandler);
    }

    public void queryBoundList(String mDevId) {
        iView.showLoading();
        iModel.getBindList(mDevId);
    }

    public void unBind(String mDevId, String lockIds) {
        iView.showLoading();
        // The lock ids are passed to the model as one string.
        iModel.unBindDoorLock(mDevId, lockIds);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DoorbellRemoteUnlockContract.MSG_REQUEST_BOUND_LIST:
                handleBoundList(msg);
                break;
            case DoorbellRemoteUnlockContract.MSG_REQUEST_UNBOUND:
                handleUnBindResult(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleBoundList(Message msg) {
        // arg1 10001 means msg.obj is the bound lock list; otherwise a network error toast is
        // shown. Loading is hidden either way.
        if (msg.arg1 == 10001) {
            List<DoorLockBean> list = (ArrayList<DoorLockBean>) msg.obj;
            iView.showBindList(list);
        } else {
            iView.showToast(R.string.network_error);
        }
        iView.hideLoading();
    }

    private void handleUnBindResult(Message msg) {
        iView.hideLoading();
        if (msg.arg1 == 10001) {
            iView.showUnBindSuccess();
        } else {
            try {
                // On failure, msg.obj's text is shown. A null obj throws inside the try and is
                // caught, so the user sees only loading disappear.
                iView.showToast(msg.obj.toString());
            } catch (Exception e) {

            }

        }
    }

    public String getDeviceName(String mDevId) {
        // Returns an empty string when the device is not in the local cache.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null != deviceBean) {
            return deviceBean.getName();
        }
        return "";
    }
}
