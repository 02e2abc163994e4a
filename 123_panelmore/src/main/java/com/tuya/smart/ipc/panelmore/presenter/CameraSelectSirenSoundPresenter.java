/*
 * Joins the siren sound list view to a CameraSelectSirenSoundModel that posts back on this
 * presenter's handler. A check shows loading and passes the row to the model. The model's click
 * message goes straight back to the model as a string. Its sounds message ends loading and redraws
 * the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraSelectSirenSoundModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectSirenSoundModel;

/**
 * Presenter for the siren sound list. A checked sound (10008, its raw value) is set on the
 * camera; the camera's SIREN_SOUND answer (10009) redraws the list.
 */
public class CameraSelectSirenSoundPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraSelectSirenSoundModel mModel;

    public CameraSelectSirenSoundPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        // The model posts to the handler inherited from the base presenter.
        mModel = new CameraSelectSirenSoundModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraSelectSirenSoundModel.MSG_RING_CLICK_SELECT:
                // Unlike the bell tune page, the value is not matched to a mode here; the string
                // goes to the model unchanged.
                mModel.choiceRingSongs((String) msg.obj);
                break;
            case ICameraSelectSirenSoundModel.MSG_RING_SOUNDS_SELECT:
                // This is the only place loading ends, so loading shows until this answer arrives.
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // The model is destroyed before the base presenter.
        super.onDestroy();
    }
}
