/*
 * Presents PIR settings as a list and turns model messages into device commands. A MSG_PIR_MODE
 * message carries an int code in obj, which is mapped to one of five PIRMode values and passed to
 * choosePIRMode. MSG_PIR_UPDATE hides loading and redraws the list. onChecked sends list checks to
 * the model, which can reply with either message. onDestroy destroys the model before the base
 * presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.ipc.panelmore.model.CameraPIRModel;
import com.tuya.smart.ipc.panelmore.model.ICameraPIRModel;

public class CameraPIRPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraPIRModel mModel;

    public CameraPIRPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;

        mModel = new CameraPIRModel(context, mHandler, devId);
        setmModel(mModel);
        //初始化界面
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraPIRModel.MSG_PIR_MODE:
                handlePirMode(msg);
                break;
            case ICameraPIRModel.MSG_PIR_UPDATE:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handlePirMode(Message msg) {
        PIRMode nightVisionMode = null;
        // obj has to be a boxed Integer; the cast unboxes it.
        int modeInt = (int) msg.obj;
        // The five SET_PIR_MODE codes map to CLOSE, LOW, MID, HIGH and OPEN, with
        // SET_PIR_MODE_HEIGH giving HIGH; any other code leaves the mode null.
        switch (modeInt) {
            case ICameraPIRModel.SET_PIR_MODE_CLOSE:
                nightVisionMode = PIRMode.CLOSE;
                break;
            case ICameraPIRModel.SET_PIR_MODE_LOW:
                nightVisionMode = PIRMode.LOW;
                break;
            case ICameraPIRModel.SET_PIR_MODE_MID:
                nightVisionMode = PIRMode.MID;
                break;
            case ICameraPIRModel.SET_PIR_MODE_HEIGH:
                nightVisionMode = PIRMode.HIGH;
                break;
            case ICameraPIRModel.SET_PIR_MODE_OPEN:
                nightVisionMode = PIRMode.OPEN;
                break;
        }
        // With no mapped mode nothing is sent and loading is not shown.
        if (nightVisionMode != null) {
            mView.showLoading();
            // Loading stays up until the model sends MSG_PIR_UPDATE.
            mModel.choosePIRMode(nightVisionMode);
        }
    }

    /**
     * 选中某项
     *
     * @param id
     */
    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        // The model gets the item id, a CHECK type and isChecked, and may answer with
        // MSG_PIR_MODE, which leads to choosePIRMode.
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
