/*
 * Presents the motion-alarm interval choices as a list. The constructor draws the list from the
 * model. onChecked shows loading and hands the checked item to the model as a CHECK operation.
 * Message 1203 from the model hides loading and redraws the list. Every message also reaches the
 * base presenter, and onDestroy tears down the model before the base class.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraMotionAlarmInterValModel;
import com.tuya.smart.ipc.panelmore.model.ICameraMotionAlarmInterValModel;

public class CameraMotionAlarmInterValPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraMotionAlarmInterValModel mModel;

    public CameraMotionAlarmInterValPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraMotionAlarmInterValModel(context, devId, mHandler);
        setmModel(mModel);
        // The first list comes straight from the model before any reply from the device.
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Only code 1203 ends the loading state raised by onChecked.
            case 1203:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 选中
     *
     * @param id
     * @param isChecked
     */
    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        // The CHECK type marks this as a list selection, with isChecked as its value.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    /**
     * The model is destroyed through a BaseModel cast, then the base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
