/*
 * Drives a checkable list of sound sensitivity options for one device. The model is built with the
 * presenter's handler, and its list data fills the view on creation. onChecked shows loading and
 * passes the chosen item to the model as a CHECK operation. When the model posts message 1203,
 * handleMessage clears loading and redraws the list from the model, and onDestroy releases the
 * model before the base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraSoundSensitivityModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSoundSensitivityModel;

public class CameraSoundSensitivityPresenter extends BasePanelMorePresenter {
    private ICameraSoundSensitivityModel mModel;
    private IBaseListView mView;
    public CameraSoundSensitivityPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraSoundSensitivityModel(context,devId,mHandler);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what)
        {
            case 1203:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK,isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
