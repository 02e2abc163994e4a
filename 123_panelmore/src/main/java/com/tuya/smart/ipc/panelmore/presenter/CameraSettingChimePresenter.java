/*
 * Routes the chime page's clicks and slider moves to a CameraSettingChimeModel, whose messages
 * come back on this presenter's handler. The two ring click messages open other pages for the same
 * device. Remove and volume show loading and send a request. The run time click only opens a
 * dialog, and the value picked there returns through setRuntimeValue. The status, volume and time
 * signal answers end loading and redraw the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.ipc.panelmore.activity.CameraMatchDoorBellRingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellRingSoundActivity;
import com.tuya.smart.ipc.panelmore.model.CameraSettingChimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingChime;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingBellChimeView;

/**
 * Presenter for the doorbell chime page: matching a ring, its tune, volume, run time and
 * removing it. The camera's answers redraw the list.
 */
public class CameraSettingChimePresenter extends BasePanelMorePresenter {
    private final Context mContext;
    private final ICameraSettingBellChimeView mView;
    private final ICameraSettingChime mModel;

    public CameraSettingChimePresenter(Context context, String devId, ICameraSettingBellChimeView view) {
        super(context);
        mContext = context;
        mView = view;
        // The model posts its click and answer messages to the handler inherited from the base
        // presenter.
        mModel = new CameraSettingChimeModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraSettingChime.MSG_CLICK_DOOR_BELL_RING:
                // The device id is read from the model, so the opened page works on the same
                // camera.
                mView.gotoActivity(CameraMatchDoorBellRingActivity.gotoCameraDoorBellRingActivity(mModel.getDevId(), mContext));
                break;
            case ICameraSettingChime.MSG_CLICK_DOOR_BELL_RING_SOUND:
                mView.gotoActivity(CameraSelectBellRingSoundActivity.getGotoCameraSelectBellRingSoundActivityIntent(mModel.getDevId(), mContext));
                break;
            case ICameraSettingChime.MSG_CLICK_RING_REMOVE:
                mView.showLoading();
                // Removing is sent as the REMOVE ring mode; loading ends with the ring status
                // answer.
                mModel.removeRing(DoorBellRingMode.REMOVE);
                break;
            case ICameraSettingChime.MSG_RING_SEEK_VOLUMES:
                mView.showLoading();
                // The volume sent is the one the model holds when this message arrives; the
                // message itself carries no value.
                mModel.controlRingVolume(mModel.getVolumeProgress());
                break;
            case ICameraSettingChime.MSG_RING_CHIME_RUNTIME:
                // Nothing is sent here; a run time goes to the camera only when setRuntimeValue is
                // called.
                mView.showChimeRuntimDialog();
                break;
            case ICameraSettingChime.MSG_CHIME_TIME_SIGNAL:
                // The run time dialog is closed here, when the camera's time answer arrives.
                mView.hideChimeRuntimeDialog();
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case ICameraSettingChime.MSG_RING_STATUS:
            case ICameraSettingChime.MSG_RING_VOLUMES:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onClick(String id) {
        // A click carries no checked state, so false is passed.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onProgressChanged(String id, int progress) {
        // No loading is shown for a slider move; the volume message that follows shows it.
        mModel.onOpreateProgressChanged(id, progress);
    }

    public int getChimeRunTime() {
        return mModel.getRuntimeValue();
    }

    public void setRuntimeValue(int runTime) {
        // Loading ends with MSG_CHIME_TIME_SIGNAL, which also closes the dialog.
        mView.showLoading();
        mModel.setRuntimeValue(runTime);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // The model is destroyed before the base presenter.
        super.onDestroy();
    }
}
