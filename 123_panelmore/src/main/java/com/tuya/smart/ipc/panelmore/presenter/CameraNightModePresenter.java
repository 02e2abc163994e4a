/*
 * Presents night mode settings as a list and turns model messages into device commands. A
 * MSG_NIGHT_MODE message carries an int code in obj, which is mapped to AUTO, CLOSE or OPEN of
 * NightStatusMode and passed to chooseNightMode. MSG_NIGHT_MODE_UPDATE hides loading and redraws
 * the list. onChecked sends list checks to the model, which can then reply with either message.
 * onDestroy destroys the model before the base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.panelmore.model.CameraNightModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraNightModeModel;

public class CameraNightModePresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraNightModeModel mModel;

    public CameraNightModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;

        // The model takes the handler before the device id, the reverse of some sibling models.
        mModel = new CameraNightModeModel(context, mHandler, devId);
        setmModel(mModel);
        //初始化界面
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraNightModeModel.MSG_NIGHT_MODE:
                handleNightMode(msg);
                break;
            case ICameraNightModeModel.MSG_NIGHT_MODE_UPDATE:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleNightMode(Message msg) {
        NightStatusMode nightStatusMode = null;
        // obj has to be a boxed Integer; the cast unboxes it.
        int modeInt = (int) msg.obj;
        // A code other than the three SET_NIGHT_MODE constants leaves the mode null, so nothing is
        // sent and no loading is shown.
        switch (modeInt) {
            case ICameraNightModeModel.SET_NIGHT_MODE_AUTO:
                nightStatusMode = NightStatusMode.AUTO;
                break;
            case ICameraNightModeModel.SET_NIGHT_MODE_CLOSE:
                nightStatusMode = NightStatusMode.CLOSE;
                break;
            case ICameraNightModeModel.SET_NIGHT_MODE_OPEN:
                nightStatusMode = NightStatusMode.OPEN;
        }
        if (nightStatusMode != null) {
            // Loading stays up until the model sends MSG_NIGHT_MODE_UPDATE.
            mView.showLoading();
            mModel.chooseNightMode(nightStatusMode);
        }
    }

    /**
     * 选中某项
     *
     * @param id
     */
    public void onChecked(String id, boolean isChecked) {
        // Loading is shown before the model decides; the model may answer with MSG_NIGHT_MODE,
        // which leads to chooseNightMode.
        mView.showLoading();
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
