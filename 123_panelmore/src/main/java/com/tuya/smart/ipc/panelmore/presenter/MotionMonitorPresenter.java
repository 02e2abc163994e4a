/*
 * Runs the motion and sound detection settings list of one device, turning the model's messages
 * into list refreshes, toasts and navigation to detail screens. The model is built with this
 * presenter's handler. Click, switch and check actions show loading and reach the model's
 * onOperate, and the model answers by posting messages that handleMessage dispatches. Most
 * navigation messages open a per-device activity built from the model's device id. The time piece
 * message instead assembles a JSON list of detection switches for the alarm screen. The list is
 * also rebuilt on resume.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.model.IMotionMonitorModel;
import com.tuya.smart.ipc.panelmore.model.MotionMonitorModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public class MotionMonitorPresenter extends BasePanelMorePresenter {

    private IMotionMonitorModel mModel;
    private IBaseListView mView;
    private Context mContext;

    public MotionMonitorPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new MotionMonitorModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is cleared first for every message, so the later hideLoading calls inside the
        // cases repeat it.
        mView.hideLoading();
        switch (msg.what) {
            case MotionMonitorModel.MSG_MOTION_SCREEN_SETTING_SUCC:
                handleMsgMotionScreenSetting(msg);
                break;
            case MotionMonitorModel.MSG_UPDATE_LIST:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case MotionMonitorModel.MSG_OPERATE_SUCC:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case MotionMonitorModel.MSG_OPERATE_FAIL:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;

            // Builds one AlarmDpBean for each supported detection type. Each bean carries open and
            // close labels and the current state, with 1 for open and 0 for closed. With neither
            // type supported, an empty list is serialized.
            case MotionMonitorModel.MSG_GOTO_TIME_PIECE_CONFIG:
                mView.hideLoading();
                List<AlarmDpBean> alarmDpBeanList = new ArrayList<>();
                if (mModel.isSupportMotionMonitor()) {
                    AlarmDpBean alarmDpBean = PanelMoreUtils.alarmParam("134",
                            mContext.getResources().getString(R.string.ipc_motion_detected_switch_settings),
                            mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close),
                            mModel.isMotionMonitorOpen() ? 1 : 0);
                    alarmDpBeanList.add(alarmDpBean);

                }
                if (mModel.isSupportSoundCheck()) {
                    AlarmDpBean alarmDpBean = PanelMoreUtils.alarmParam("139",
                            mContext.getResources().getString(R.string.ipc_sound_detected_switch_settings),
                            mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close),
                            mModel.isSoundOpen() ? 1 : 0);
                    alarmDpBeanList.add(alarmDpBean);
                }

                // The beans are serialized with fastjson and passed as a string to
                // PanelMoreUtils.startAlarmActivity, together with the device id and the tag
                // "movement".
                String params = JSONArray.toJSONString(alarmDpBeanList);
                PanelMoreUtils.startAlarmActivity(mContext, mModel.getDevId(), params, "movement");
                break;
            case MotionMonitorModel.MSG_GOTO_SENSITIVITY:
                mView.gotoActivity(CameraMotionSensitivityActivity.getCameraMotionSensitivityActivityIntent(mModel.getDevId(), mContext));
                break;
            // Message 1218 opens the sound sensitivity screen for the same device.
            case 1218:
                mView.gotoActivity(CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(mModel.getDevId(), mContext));
                break;
            case MotionMonitorModel.MSG_DESIGNATED_SCREEN_SETTING:
                mView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mModel.getDevId(), mContext));
                break;
            case MotionMonitorModel.MSG_GOTO_LOCAL_OPEN_TIME:
                mView.gotoActivity(CameraLocalAlarmOpenTimeActivity.gotoCameraLocalAlarmOpenTimeActivity(mModel.getDevId(), mContext));
                break;
            case MotionMonitorModel.MSG_GOTO_ALARM_INTERVAL:
                mView.gotoActivity(CameraMotionAlarmInterValActivity.getCameraMotionAlarmInterValActivityIntent(mModel.getDevId(), mContext));
                break;
        }
        // All messages, including the navigation ones, still go on to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * After a motion screen setting succeeds, the snapshot screen opens only when motion screen is
     * supported and open and getScreenNapShot returns false. In every other case the list is
     * simply redrawn.
     */
    private void handleMsgMotionScreenSetting(Message msg) {
        if (mModel.isSupportMotionScreen() && mModel.isMotionScreenOpen() && !mModel.getScreenNapShot()) {
            mView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mModel.getDevId(), mContext));
        } else {
            mView.updateSettingList(mModel.getListShowData());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != mModel) {
            mView.updateSettingList(mModel.getListShowData());
        }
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
