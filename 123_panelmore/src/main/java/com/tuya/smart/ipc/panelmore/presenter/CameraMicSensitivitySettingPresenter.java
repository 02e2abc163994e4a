/*
 * Shows microphone sensitivity choices as a list and applies a checked item through the model. The
 * list is drawn once in the constructor, before any message arrives. A success message from the
 * model hides loading and redraws the list from the model. A failure message only hides loading
 * and leaves the previous list showing.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraMicSensitivitySettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraMicSensitivityModel;

public class CameraMicSensitivitySettingPresenter extends BasePanelMorePresenter{
    IBaseListView mView;
    ICameraMicSensitivityModel mModel;

    public CameraMicSensitivitySettingPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.mView = view;
        mModel = new CameraMicSensitivitySettingModel(context, devId, mHandler);
        setmModel(mModel);
        // Uses the constructor argument directly; it is the same object just stored in mView.
        view.updateSettingList(mModel.getShowList());
    }

    public void onChecked(String itemID, boolean isChecked) {
        // Loading stays visible until the model sends its success or failure code.
        mView.showLoading();
        mModel.onOperate(itemID, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraMicSensitivitySettingModel.MSG_MIC_SENSITIVITY_SETTING_SUCC:
                mView.hideLoading();
                mView.updateSettingList(mModel.getShowList());
                break;
            case CameraMicSensitivitySettingModel.MSG_MIC_SENSITIVITY_SETTING_FAIL:
                mView.hideLoading();
                break;
        }
        // Every code, handled or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }
}
