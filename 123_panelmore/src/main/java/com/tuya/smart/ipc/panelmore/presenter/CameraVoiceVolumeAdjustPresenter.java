/*
 * Connects a volume settings list to a voice volume model for one device. Clicks go straight to
 * the model without a loading state, while progress changes show loading and send the new value to
 * the model. handleMessage hides loading for every message and refreshes the list on success. On
 * failure it shows the model's error text as a toast, and on message 1412 it opens the microphone
 * sensitivity screen. Only unhandled codes reach the base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.activity.CameraMicSensitivitySettingActivity;
import com.tuya.smart.ipc.panelmore.model.CameraVoiceVolumeAdjustModel;
import com.tuya.smart.ipc.panelmore.model.ICameraVoiceVolumeAdjust;
import com.tuya.smart.utils.ToastUtil;

public class CameraVoiceVolumeAdjustPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraVoiceVolumeAdjust mModel;
    private Context mContext;

    public CameraVoiceVolumeAdjustPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraVoiceVolumeAdjustModel(context, devId, mHandler);
        // Unlike the sibling presenters, the constructor does not fill the list. The view gets
        // list data only when updateSettingList runs, as it does after a successful volume change.
        setmModel(mModel);
    }

    public void onClick(String id) {
        mModel.onOperateClickItem(id);
    }

    public void onSwitched(String id,boolean isOpen) {

    }

    public void onProgressChanged(String id, int progress) {
        mView.showLoading();
        mModel.onProgressChanged(id, progress);
    }

    @Override
    public boolean handleMessage(Message msg) {
        mView.hideLoading();
        switch (msg.what) {
            case CameraVoiceVolumeAdjustModel.MSG_DEVICE_VOLUME_SETTING_SUCC:
                mView.hideLoading();
                updateSettingList();
                break;
            case CameraVoiceVolumeAdjustModel.MSG_DEVICE_VOLUME_SETTING_FAIL:
                mView.hideLoading();
                Result result = (Result) msg.obj;
                // The toast appears only when the Result carries non-empty error text; otherwise
                // the failure only ends loading.
                if (!TextUtils.isEmpty(result.getError())) {
                    ToastUtil.showToast(mContext, result.getError());
                }
                break;
            case 1412:
                mView.gotoActivity(CameraMicSensitivitySettingActivity.getJumpIntent(mContext, mModel.getDevId()));
                break;
            default:
                return super.handleMessage(msg);
        }

        // Handled codes return true here without calling the base presenter.
        return true;
    }

    public void updateSettingList() {
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
