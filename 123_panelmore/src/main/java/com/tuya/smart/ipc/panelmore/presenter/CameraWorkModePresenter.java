/*
 * Handles the work mode choice of one device between low power and continuous operation. A
 * MSG_WORK_MODE message carries the chosen dp value string. handleWorkMode stores that value in
 * currentWorkMode, shows loading and asks the model for the matching CameraWorkMode. The model's
 * MSG_WORK_MODE_UPDATE result carries the mode the device reports. handleWorkModeResult redraws
 * the list and shows a failure dialog with the low battery message if that value differs from the
 * request.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraWorkModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraWorkModeModel;
import com.tuya.smart.utils.DialogUtil;

public class CameraWorkModePresenter extends BasePanelMorePresenter {
    private ICameraWorkModeModel mModel;
    private IBaseListView mView;
    private Context mContext;
    /**
     * Dp value of the last requested mode. It is compared with the device's reported value to
     * decide whether to show the failure dialog.
     */
    private String currentWorkMode;

    public CameraWorkModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mContext = context;

        mModel = new CameraWorkModeModel(context, mHandler, devId);
        setmModel(mModel);
        // 创建设置项列表数据
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraWorkModeModel.MSG_WORK_MODE:
                handleWorkMode(msg);
                break;
            case ICameraWorkModeModel.MSG_WORK_MODE_UPDATE:
                handleWorkModeResult(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleWorkModeResult(Message msg) {
        mView.hideLoading();
        // The list is refreshed before the comparison, so it shows the device's reported mode even
        // when the failure dialog follows.
        mView.updateSettingList(mModel.getListShowData());

        Result result = (Result) msg.obj;
        String workMode = (String) result.obj;
        if (!workMode.equals(currentWorkMode)) {
            DialogUtil.simpleKnownDialog(mContext, mContext.getString(R.string.fail),
                    mContext.getString(R.string.ipc_settings_camera_mode_low_battery));
        }
    }

    private void handleWorkMode(Message msg) {
        String workMode = (String) msg.obj;
        mView.showLoading();
        currentWorkMode = workMode;
        // A value matching neither mode still shows loading and updates currentWorkMode, but
        // nothing is sent to the model.
        if (workMode.equals(CameraWorkMode.LOW_POWER.getDpValue())) {
            mModel.chooseWorkMode(CameraWorkMode.LOW_POWER);
        } else if (workMode.equals(CameraWorkMode.CONTINUOUS.getDpValue())) {
            mModel.chooseWorkMode(CameraWorkMode.CONTINUOUS);
        }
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
