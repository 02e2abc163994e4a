/*
 * Connects a settings list screen to a sound-check model for one device. The constructor builds
 * the model with the presenter's handler and device id, registers it with the base presenter, and
 * fills the view at once from the model's list data. Click, switch and check actions show a
 * loading state and forward to the model's onOperate with the matching operate type. The model
 * later posts messages to the shared handler, which handleMessage turns into list refreshes or
 * success and failure toasts that also clear loading.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.ISoundCheckModel;
import com.tuya.smart.ipc.panelmore.model.SoundCheckModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraSoundCheckPresenter extends BasePanelMorePresenter {
    private ISoundCheckModel mModel;
    private IBaseListView mView;
    private Context mContext;
    public CameraSoundCheckPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;

        mModel =new SoundCheckModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SoundCheckModel.MSG_UPDATE_LIST:
                mView.updateSettingList(mModel.getListShowData());
                break;
            // A finished operation ends the loading started by onClick, onSwitched or onChecked;
            // the list itself is redrawn only on MSG_UPDATE_LIST.
            case SoundCheckModel.MSG_OPERATE_SUCC:

                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case SoundCheckModel.MSG_OPERATE_FAIL:
                mView.hideLoading();

                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onClick(String id) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK,false);
    }

    public void onSwitched(String id,boolean isOpen) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH,isOpen);
    }

    public void onChecked(String id,boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK,isChecked);
    }

    /**
     * The model is cast to BaseModel and released before the base presenter is destroyed.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
