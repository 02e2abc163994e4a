/*
 * Presents night vision settings as a list and turns model messages into device commands. A
 * MSG_NIGHT_VISION_MODE message carries a String in obj, which is compared with the dp value of
 * AUTO, IR and COLOR in that order. The matching NightVisionMode is passed to chooseNightMode.
 * MSG_NIGHT_VISION_MODE_UPDATE hides loading and redraws the list. onChecked sends list checks to
 * the model, and onDestroy destroys the model before the base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.ipc.panelmore.model.CameraNightVisionModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraNightVisionModeModel;

public class CameraNightVisionModePresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraNightVisionModeModel mModel;

    public CameraNightVisionModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;

        mModel = new CameraNightVisionModeModel(context, mHandler, devId);
        setmModel(mModel);
        //初始化界面
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraNightVisionModeModel.MSG_NIGHT_VISION_MODE:
                handleNightMode(msg);
                break;
            case ICameraNightVisionModeModel.MSG_NIGHT_VISION_MODE_UPDATE:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleNightMode(Message msg) {
        NightVisionMode nightVisionMode = null;
        // obj has to be a non-null String, since equals is called on it.
        String modeStr = (String) msg.obj;
        // The first mode whose dp value equals the string wins; a string matching none leaves the
        // mode null.
        if (modeStr.equals(NightVisionMode.AUTO.getDpValue())) {
            nightVisionMode = NightVisionMode.AUTO;
        } else if (modeStr.equals(NightVisionMode.IR.getDpValue())) {
            nightVisionMode = NightVisionMode.IR;
        } else if (modeStr.equals(NightVisionMode.COLOR.getDpValue())) {
            nightVisionMode = NightVisionMode.COLOR;
        }
        // With no match, nothing is sent and loading is not shown.
        if (null != nightVisionMode) {
            mView.showLoading();
            // Loading stays visible until MSG_NIGHT_VISION_MODE_UPDATE arrives.
            mModel.chooseNightMode(nightVisionMode);
        }
    }

    /**
     * 选中某项
     *
     * @param id
     */
    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        // The model gets the item id, a CHECK type and isChecked, and may reply with
        // MSG_NIGHT_VISION_MODE.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    /**
     * The model is destroyed through a BaseModel cast before the base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
