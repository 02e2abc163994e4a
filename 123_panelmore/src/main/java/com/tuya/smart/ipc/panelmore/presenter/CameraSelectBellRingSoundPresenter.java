/*
 * Joins the doorbell ring tune list view to a CameraSelectBellSoundModel that posts back on this
 * presenter's handler. A check shows loading and passes the row to the model. The model's click
 * message carries a DP value, which is matched to a DoorBellRingSoundsMode before it is sent. The
 * sounds message ends loading and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.ipc.panelmore.model.CameraSelectBellSoundModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectBellSoundModel;

/**
 * Presenter for the doorbell ring tune list. A checked tune (10005, its DP value) is set on the
 * camera; the camera's answer (10002) redraws the list.
 */
public class CameraSelectBellRingSoundPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraSelectBellSoundModel mModel;

    public CameraSelectBellRingSoundPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        // The model posts to the handler inherited from the base presenter, so its answers reach
        // handleMessage.
        mModel = new CameraSelectBellSoundModel(context, mHandler, devId);
        setmModel(mModel);
        // Drawn at once from the model's state, before the camera answers.
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraSelectBellSoundModel.MSG_RING_CLICK_SELECT:
                chooseRing((String) msg.obj);
                break;
            case ICameraSelectBellSoundModel.MSG_RING_SOUNDS_SELECT:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        // All messages also reach the base presenter.
        return super.handleMessage(msg);
    }

    private void chooseRing(String dpValue) {
        // The first mode with an equal DP value is chosen; if none matches, no tune is sent and
        // loading ends.
        for (DoorBellRingSoundsMode mode : DoorBellRingSoundsMode.values()) {
            if (mode.getDpValue().equals(dpValue)) {
                mModel.choiceRingSongs(mode);
                return;
            }
        }
        mView.hideLoading();
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        // Loading ends when the sounds message arrives or when chooseRing finds no mode.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // The model is destroyed before the base presenter.
        super.onDestroy();
    }
}
