/*
 * Gives the preset point list its data with a single call. getPresetPoints reads the model's
 * points and passes them straight to the view. This presenter handles no messages. The model is
 * built with the handler of the base presenter and destroyed together with it.
 */
package com.tuya.smart.ipc.presetpoint.present;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.tuya.smart.ipc.presetpoint.model.CameraPresetPointModel;

/**
 * The preset point list: the points the camera offers (its preset data point's range).
 */
public class CameraPresetPointPresenter extends BasePresenter {
    private final CameraPresetPointContract.ICameraPresetPointView mView;
    private final CameraPresetPointModel mModel;

    public CameraPresetPointPresenter(Context context, CameraPresetPointContract.ICameraPresetPointView view, String devId) {
        super(context);
        mView = view;
        // Unlike the panel presenters, the model is not passed to setmModel; onDestroy destroys it
        // directly.
        mModel = new CameraPresetPointModel(context, devId, mHandler);
    }

    public void getPresetPoints() {
        // The points are read each time this is called; nothing is cached here.
        mView.updatePresetPoint(mModel.getPresetSetPoints());
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
