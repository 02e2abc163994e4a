/*
 * Passes the siren volume and duration sliders' reads and writes between the view and a
 * CameraSirenAdjustModel that posts back on this presenter's handler. Each setter shows loading
 * before it sends a value. Either adjust answer then ends loading. The getters return the model's
 * support flags, values, ranges, steps and units as they are, so the view can build its sliders.
 * No list is drawn and nothing is redrawn on an answer.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.panelmore.model.CameraSirenAdjustModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSirenAdjustModel;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

/**
 * Presenter for the siren volume and duration sliders; the camera's answers (17011, 17012) end
 * loading.
 */
public class CameraSirenAdjustPresenter extends BasePanelMorePresenter {
    private ICameraLoadView mView;
    private ICameraSirenAdjustModel mModel;

    public CameraSirenAdjustPresenter(Context context, String devId, ICameraLoadView view) {
        super(context);
        mView = view;
        // The model's answers reach handleMessage through the handler inherited from the base
        // presenter.
        mModel = new CameraSirenAdjustModel(context, devId, mHandler);
        setmModel(mModel);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraSirenAdjustModel.MSG_SIREN_ADJUST_VOLUME:
            case ICameraSirenAdjustModel.MSG_SIREN_ADJUST_DURATION:
                // arg1 is not read, so a failed answer ends loading in the same way as a success
                // and shows no message.
                mView.hideLoading();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void setSirenVolumeProgress(int value) {
        mView.showLoading();
        // Loading is ended by MSG_SIREN_ADJUST_VOLUME.
        mModel.setSirenVolumeProgress(value);
    }

    public int getSirenVolumeProgress() {
        return mModel.getSirenVolumeProgress();
    }

    public int getSirenVolumeStep() {
        return mModel.getSirenVolumeStep();
    }

    public String getSirenVolumeUnit() {
        return mModel.getSirenVolumeUnit();
    }

    public int[] getSirenVolumeProgressRange() {
        // The array is returned as the model gives it; it is neither checked nor copied here.
        return mModel.getSirenVolumeProgressRange();
    }

    public boolean isSupportSirenVolume() {
        return mModel.isSupportSirenVolume();
    }

    public void setSirenDurationProgress(int value) {
        mView.showLoading();
        // Loading is ended by MSG_SIREN_ADJUST_DURATION.
        mModel.setSirenDurationProgress(value);
    }

    public int getSirenDurationProgress() {
        return mModel.getSirenDurationProgress();
    }

    public String getSirenDurationProgressUnit() {
        return mModel.getSirenDurationProgressUnit();
    }

    public int[] getSirenDurationProgressRange() {
        // Passed on unchecked, like the volume range.
        return mModel.getSirenDurationProgressRange();
    }

    public int getSirenDurationStep() {
        return mModel.getSirenDurationStep();
    }

    public boolean isSupportSirenDuration() {
        return mModel.isSupportSirenDuration();
    }

    public boolean isSupportSirenSound() {
        return mModel.isSupportSirenSound();
    }

    public String getSirenSoundValue() {
        return mModel.getSirenSoundValue();
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
