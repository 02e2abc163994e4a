/*
 * Presenter for the anti-flicker setting screen. It creates the model with its own handler, so
 * model results return through handleMessage. It shows the list at once. A mode message then
 * starts a model request, and the update message refreshes the list and hides loading.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.ipc.panelmore.model.CameraAntiFlickerModel;
import com.tuya.smart.ipc.panelmore.model.ICameraAntiFlickerModel;

public class CameraAntiFlickerPresenter extends BasePanelMorePresenter {

    private IBaseListView mView;
    private ICameraAntiFlickerModel mModel;

    public CameraAntiFlickerPresenter(Context context, IBaseListView view, String devId) {
        super(context);

        this.mView =  view;
        // Giving the model this presenter's handler is what routes its messages back into
        // handleMessage.
        mModel = new CameraAntiFlickerModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraAntiFlickerModel.MSG_ANTI_FLICKER_MODE:
                handleAntiflickerMode(msg);
                break;
            case ICameraAntiFlickerModel.MSG_ANTI_FLICKER_UPDATE:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        // The superclass handler runs after the local handling, for every message.
        return super.handleMessage(msg);
    }

    private void handleAntiflickerMode(Message msg) {
        // The message object must hold an Integer. A value outside the three known constants
        // leaves mode null.
        int modeInt = (int) msg.obj;
        AntiFlickerMode mode = null;
        switch (modeInt) {
            case ICameraAntiFlickerModel.SET_ANTI_FLICKER_CLOSE:
                mode = AntiFlickerMode.CLOSE;
                break;
            case ICameraAntiFlickerModel.SET_ANTI_FLICKER_HZ50:
                mode = AntiFlickerMode.HZ50;
                break;
            case ICameraAntiFlickerModel.SET_ANTI_FLICKER_HZ60:
                mode = AntiFlickerMode.HZ60;
                break;
        }

        // When the value is unknown, no loading is shown and the model is not called.
        if(mode != null) {
            mView.showLoading();
            mModel.chooseAntiFlickerMode(mode);
        }
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
