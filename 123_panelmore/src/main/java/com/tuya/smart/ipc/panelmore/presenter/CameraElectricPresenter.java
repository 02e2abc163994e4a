/*
 * Presenter for the battery settings screen. It creates the model with its own handler and shows
 * the list at once. The low-power level is read and set through the model.
 * putElectricLowPowerLevelValue shows loading and sends the value. When MSG_ELECTRIC_LOW_POW_TIP
 * arrives, it hides loading, refreshes the list and closes the low-power dialog.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.panelmore.model.CameraElectricModel;
import com.tuya.smart.ipc.panelmore.model.ICameraElectricModel;
import com.tuya.smart.ipc.panelmore.view.ICameraElectricView;

public class CameraElectricPresenter extends BasePanelMorePresenter {

    private ICameraElectricView mView;
    private ICameraElectricModel mModel;
    public CameraElectricPresenter(Context context, ICameraElectricView view, String devId) {
        super(context);

        mModel = new CameraElectricModel(context, mHandler, devId);
        setmModel(mModel);
        mView = view;
        mView.updateSettingList(mModel.getListShowData());
    }

    public int getElectricLowPowerLevelValue() {
        return mModel.getLowPowerLevelValue();
    }

    /**
     * No loading is shown here. Only putElectricLowPowerLevelValue starts the loading-and-reply
     * cycle.
     */
    public void setElectricLowPowerLevelValue(int value) {
        mModel.setLowPowerLevelValue(value);
    }

    public int getMinElectricTip() {
        return mModel.getMinElectricTip();
    }

    public int getMaxElectricTip() {
        return mModel.getMaxElectricTip();
    }

    public int getStepElectricTip() {
        return mModel.getStepElectricTip();
    }

    public void putElectricLowPowerLevelValue() {
        mView.showLoading();
        mModel.putElectricLowPowerLevelValue();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The list is rebuilt from the model here, so the shown level reflects the model's
            // state after the reply.
            case ICameraElectricModel.MSG_ELECTRIC_LOW_POW_TIP:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLowPowerDialog();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
