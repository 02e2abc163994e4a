/*
 * Presenter for the doorbell ring screen. At construction it reads the ring status and, when no
 * matching ring exists, shows the no-match view. Adding a ring and checking an item both show
 * loading. Every message that reaches handleMessage hides loading, and message 10001 also closes
 * the view.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.ipc.panelmore.model.CameraDoorBellRingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraDoorBellRingModel;
import com.tuya.smart.ipc.panelmore.view.ICameraDoorBellRingView;

public class CameraDoorBellRingPresenter extends BasePanelMorePresenter {

    private ICameraDoorBellRingView mView;
    private ICameraDoorBellRingModel mModel;

    public CameraDoorBellRingPresenter(Context context, String devId, ICameraDoorBellRingView view) {
        super(context);
        mView = view;
        mModel = new CameraDoorBellRingModel(context, devId, mHandler);
        setmModel(mModel);
        getRingStatus();
    }

    private void getRingStatus() {
        // Runs from the constructor, so the no-match view can appear before the screen has any
        // other data.
        int mode = mModel.getRingExistStatus();
        mView.hideLoading();
        // 0: no matching ring exists
        if (0 == mode) {
            mView.showNoMatchRingView();
        }
    }

    public void addRing() {
        mView.showLoading();
        mModel.addRing(DoorBellRingMode.MATCH);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperateCheck(id, isChecked);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for any message, including ones not handled below.
        mView.hideLoading();
        switch (msg.what) {
            case 10001:
                mView.exit();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


}
