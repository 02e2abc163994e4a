/*
 * Joins the picture flip list view to a CameraReversalModel that posts its results to this
 * presenter's handler, so they come back through handleMessage. A check shows loading and hands
 * the row to the model. The model's mode message is matched against the CameraFlipMode values
 * before anything is set on the camera. The update message ends loading and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.ipc.panelmore.model.CameraReversalModel;
import com.tuya.smart.ipc.panelmore.model.ICameraReversalModel;

/**
 * Presenter for the picture flip choices. A checked row posts its DP value (1000), which is set
 * on the camera; the camera's FRAME_FLIP answer (1001) redraws the list.
 */
public class CameraReversalPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraReversalModel mModel;

    public CameraReversalPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        // The model is given the handler inherited from the base presenter; its messages arrive in
        // handleMessage below.
        mModel = new CameraReversalModel(context, mHandler, devId);
        setmModel(mModel);
        // The first draw uses the model's current state, before any answer from the camera.
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraReversalModel.MSG_PICTURE_FLIP_MODE:
                handleFlipMode((String) msg.obj);
                break;
            case ICameraReversalModel.MSG_PICTURE_FLIP_UPDATE:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        // Every message, whether handled here or not, still goes on to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * A DP value that names no flip mode sends nothing and ends loading.
     */
    private void handleFlipMode(String dpValue) {
        // The first mode whose DP value equals the posted string is the one sent to the camera.
        for (CameraFlipMode mode : CameraFlipMode.values()) {
            if (mode.getDpValue().equals(dpValue)) {
                mModel.chooseReversalMode(mode);
                return;
            }
        }
        mView.hideLoading();
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        // Loading stays up until the update message arrives or handleFlipMode finds no matching
        // mode.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // The model is destroyed before the base presenter tears itself down.
        super.onDestroy();
    }
}
