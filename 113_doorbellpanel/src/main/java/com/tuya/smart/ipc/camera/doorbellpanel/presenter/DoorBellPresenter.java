/*
 * Backs a doorbell screen. It looks up the device by the "devId" intent extra in the SDK data
 * cache, answers UI-type checks about it, and passes picture results and call feedback between its
 * model and view. The model posts picture results to mHandler, and handleMessage forwards them to
 * the view.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellView;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DoorBellPresenter extends BasePresenter {

    protected String mDevid;

    private DeviceBean mDeviceBean;

    private IDoorBellModel mModel;

    private IDoorBellView mView;

    public DoorBellPresenter(Context context, Intent intent, IDoorBellView view) {
        super(context);
        mDevid = intent.getStringExtra("devId");
        // May be null if the id is not in the local cache. The is* checks then return false, and
        // the model receives the null bean.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevid);
        mModel = new DoorBellModel(context, mHandler, mDeviceBean);
        mView = view;
    }

    public boolean isToco() {
        if (null != mDeviceBean) {
            return "TOSEECamera".equals(mDeviceBean.getUiName());
        }
        return false;
    }

    public boolean isRN() {
        // Each level is null-checked because a device may lack a product bean or UI info.
        if (null != mDeviceBean && null != mDeviceBean.getProductBean() && null != mDeviceBean.getProductBean().getUiInfo()) {
            return "RN".equals(mDeviceBean.getProductBean().getUiInfo().getType());
        }
        return false;
    }


    public boolean isCommonCameraBlack() {
        if (null != mDeviceBean) {
            return "commonCamera2".equals(mDeviceBean.getUiName());
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IDoorBellModel.MSG_DOORBELL_PICTURE_SUC:
                loadPicture(msg);
                break;
            case IDoorBellModel.MSG_DOORBELL_PICTURE_FAILURE:
                loadFailurePicture(msg);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    private void loadPicture(Message msg) {
        Result sourceData = (Result) msg.obj;
        // The Result's obj is cast to String and handed to the view as the picture to load.
        mView.loadPicture((String) sourceData.getObj());
    }

    private void loadFailurePicture(Message msg) {
        Result sourceData = (Result) msg.obj;
        String errorCode = sourceData.errorCode;
        // The view receives the Result's error code together with a fixed status value of 2.
        mView.errorPictureStatue(errorCode, 2);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

    public void sendCall(DoorBellFeedbackMode doorBellFeedbackMode) {
        mModel.sendDoorBellCall(doorBellFeedbackMode);
    }
}
