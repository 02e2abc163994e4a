/*
 * Backs the cruise mode picker: it reads the camera's current cruise mode from a CameraCruiseModel
 * to preselect the view, and it forwards the user's choice back to the model. The model reports
 * through mHandler, and a 7102 message tells the view whether the change succeeded.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.blackpanel.model.CameraCruiseModel;
import com.tuya.smart.camera.blackpanel.model.ICameraCruiseModel;
import com.tuya.smart.camera.blackpanel.view.ICameraCruiseModeView;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;

public class CameraCruiseModelPresenter extends BasePresenter {

    private ICameraCruiseModeView cruiseModeView;
    private ICameraCruiseModel mModel;

    @SuppressLint("TuyaJavaMethodName")
    public CameraCruiseModelPresenter(Context context, String devid, ICameraCruiseModeView view) {
        // This constructor passes the context to the base presenter; the model is then built on
        // that presenter's mHandler.
        super(context);
        cruiseModeView = view;
        mModel = new CameraCruiseModel(context, devid, mHandler);
        initModeSwitch();
    }

    private void initModeSwitch() {
        Object modeTemp = mModel.getCruiseMode();
        // Only a String mode updates the view; null or any other type leaves it unselected. A
        // string equal to the memory value selects MEMORY_CURISE, and any other string selects
        // FULL_CURISE.
        if (modeTemp instanceof String) {
            String modeObject = mModel.getCruiseMode().toString();
            if (modeObject.equals(MemoryCruiseMode.MEMORY_CURISE.getDpValue())) {
                cruiseModeView.setCruiseMode(MemoryCruiseMode.MEMORY_CURISE);
            } else {
                cruiseModeView.setCruiseMode(MemoryCruiseMode.FULL_CURISE);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 7102:
                // arg1 0 reports success; any other value reports failure.
                if (msg.arg1 == 0) {
                    cruiseModeView.setSuccess();
                } else {
                    cruiseModeView.setFailed();
                }
                break;
        }
        return super.handleMessage(msg);
    }


    public void setCruiseMode(MemoryCruiseMode mode) {
        mModel.setCruiseMode(mode);
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter.
        mModel.onDestroy();
        super.onDestroy();
    }
}
