/*
 * Presents the device's camera function list and routes user actions to function objects. A click
 * or switch change looks up an ICameraFunc by id from the model and calls its onOperate with the
 * shared handler. Replies come back as handler messages to handleMessage. Those messages refresh
 * the list, open the talk-mode, anti-flicker or picture-reversal screens, toast success or
 * failure, or ask the user to confirm calibration. Unmatched codes fall through to the base
 * presenter, and onDestroy tears the model down before the base class.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraReversalActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTalkModeActivity;
import com.tuya.smart.ipc.panelmore.model.CameraFuncModel;
import com.tuya.smart.ipc.panelmore.model.ICameraFuncModel;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

public class CameraFunctionPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraFuncModel mModel;
    private Context mContext;

    public CameraFunctionPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        // The model is given mHandler from the base presenter, so its results arrive in this
        // presenter's handleMessage; setmModel then hands the same model to the base class.
        mModel = new CameraFuncModel(context, mHandler, devId);
        setmModel(mModel);
    }

    public void onClick(String funcId) {
        ICameraFunc cameraFunc = mModel.getCameraFuncById(funcId);
        // An id the model does not know yields null and the click is ignored, so no loading
        // indicator is left showing.
        if (cameraFunc != null) {
            // Only clicks show loading; handleMessage hides it on whatever message arrives next.
            mView.showLoading();
            cameraFunc.onOperate(funcId, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
        }
    }

    public void onSwitched(String funcId, boolean isSwitched) {
        ICameraFunc cameraFunc = mModel.getCameraFuncById(funcId);
        if (cameraFunc != null) {
            // Switch changes pass isSwitched as the value and, unlike clicks, show no loading
            // indicator.
            cameraFunc.onOperate(funcId, ICameraFunc.OPERATE_TYPE.SWITCH, isSwitched, mHandler);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden before the switch for every code, including those passed to the base
        // class, so any reply clears the indicator raised by onClick.
        mView.hideLoading();
        switch (msg.what) {
            case CameraFuncModel.MSG_ON_FPS_CLICK:
                // This code is consumed with no action beyond clearing loading.
                break;

            case CameraFuncModel.MSG_NOTIFY_DATA_CHANGED:
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLoading();
                break;

            case CameraFuncModel.MSG_CLICK_TALK_MODE:
                mView.gotoActivity(CameraTalkModeActivity.getGotoTalkModeActivityIntent(mModel.getDevId(), mContext));
                break;

            case CameraFuncModel.MSG_CLICK_ANTI_FLICKER:
                mView.gotoActivity(CameraAntiFlickerActivity.getGotoAntiFlickerActivityIntent(mModel.getDevId(), mContext));
                break;

            case CameraFuncModel.MSG_CLICK_PICTURE_REVERSAL:
                mView.gotoActivity(CameraReversalActivity.getGotoCameraReversalActivityIntent(mModel.getDevId(), mContext));
                break;
            case CameraFuncModel.MSG_NOTIFY_OPERATE_SUCC:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case CameraFuncModel.MSG_NOTIFY_OPERATE_FAIL:
                ToastUtil.shortToast(mContext, R.string.fail);
                mView.hideLoading();
                break;
            // Code 2093 is matched by its literal value and opens the calibration confirmation
            // dialog.
            case 2093:
                handleBasicCalibrate();
                break;
            default:
                // Unhandled codes return whatever the base presenter returns; every handled code
                // returns true.
                return super.handleMessage(msg);
        }
        return true;
    }

    private void handleBasicCalibrate() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_basic_calibration), mContext.getString(R.string.ipc_basic_calibration_text), mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel), true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // Calibration is started only on confirm; the model's outcome comes back later as
                // another handler message.
                mModel.startCalibrate();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                mView.hideLoading();
                return true;
            }
        });
    }

    /**
     * Redraws from the model's current list on demand, without waiting for a handler message.
     */
    public void updateSettingList() {
        mView.updateSettingList(mModel.getListShowData());
    }

    /**
     * The model is cast to BaseModel to destroy it, so the model built in the constructor has to
     * extend BaseModel; the base presenter is torn down afterwards.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
