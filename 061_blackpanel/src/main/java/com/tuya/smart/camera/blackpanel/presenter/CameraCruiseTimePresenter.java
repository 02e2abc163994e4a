/*
 * Backs the cruise time screen: it reads the camera's time mode and custom time from a
 * CameraCruiseModel to fill the view. User changes go back to the model as writes. Replies posted
 * to mHandler as 7103 or 7104 become setSuccess or setFailed on the view.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.blackpanel.model.CameraCruiseModel;
import com.tuya.smart.camera.blackpanel.model.ICameraCruiseModel;
import com.tuya.smart.camera.blackpanel.view.ICameraCruiseTimeView;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;

public class CameraCruiseTimePresenter extends BasePresenter {
    private ICameraCruiseTimeView cruiseTimeView;
    private ICameraCruiseModel mModel;

    @SuppressLint("TuyaJavaMethodName")
    public CameraCruiseTimePresenter(Context context, String devid, ICameraCruiseTimeView view) {
        cruiseTimeView = view;
        mModel = new CameraCruiseModel(context, devid, mHandler);
        initTimeSwitch();
    }

    private void initTimeSwitch() {
        // toString is called directly on the stored time mode, so the model must already hold a
        // value here.
        String modeObject = mModel.getCruiseTimeMode().toString();
        // Only the schedule value selects SCHEDULE; any other value shows ALL_DAY.
        if (modeObject.equals(MemoryTimeCruiseMode.SCHEDULE.getDpValue())) {
            cruiseTimeView.setCruiseTimeMode(MemoryTimeCruiseMode.SCHEDULE);
        } else {
            cruiseTimeView.setCruiseTimeMode(MemoryTimeCruiseMode.ALL_DAY);
        }

        // The custom time is handed to the view whatever the mode is.
        String cruiseCustomTime = mModel.getCruiseCustomTime();
        cruiseTimeView.setCruiseCustomTime(cruiseCustomTime);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 7103 and 7104 are handled the same way: arg1 0 is success and anything else is
            // failure.
            case 7103:
                if (msg.arg1 == 0) {
                    cruiseTimeView.setSuccess();
                } else {
                    cruiseTimeView.setFailed();
                }
                break;
            case 7104:
                if (msg.arg1 == 0) {
                    cruiseTimeView.setSuccess();
                } else {
                    cruiseTimeView.setFailed();
                }
                break;
        }
        return super.handleMessage(msg);
    }

    public void setCruiseTimeMode(MemoryTimeCruiseMode mode) {
        mModel.setCruiseTimeMode(mode);
    }

    public void setCruiseCustomTime(String timeStr){
        // The mode is switched to SCHEDULE before the time is sent, so picking a custom time
        // through this method always selects scheduled cruising as well.
        mModel.setCruiseTimeMode(MemoryTimeCruiseMode.SCHEDULE);
        mModel.setCruiseCustomTime(timeStr);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
