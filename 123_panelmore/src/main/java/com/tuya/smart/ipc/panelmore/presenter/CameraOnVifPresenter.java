/*
 * Presents a device's settings list from the model. Clicks and switches are forwarded to the model
 * as CLICK or SWITCH operations with the item id. The model answers through the handler: code 1411
 * opens the password-change screen, and MSG_UPDATE_LIST redraws the list from the model. No
 * loading indicator is shown or hidden in this presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.activity.CameraOnvifChangePwdActivity;
import com.tuya.smart.ipc.panelmore.model.CameraOnvifModel;
import com.tuya.smart.ipc.panelmore.model.ICameraOnvifModel;

public class CameraOnVifPresenter extends BasePanelMorePresenter {
    ICameraOnvifModel mModel;
    IBaseListView mView;
    Context context;


    public CameraOnVifPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.context = context;
        this.mView = view;
        mModel = new CameraOnvifModel(context, devId, mHandler);
        setmModel(mModel);
        // The first list is drawn from the model before any message arrives.
        mView.updateSettingList(mModel.getShowList());
    }

    public void onClick(String itemID) {
        // Clicks pass false because they carry no on or off value.
        mModel.onOperateClickItem(itemID, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitch(String itemID, boolean on) {
        // Switches pass their new state as the value of a SWITCH operation.
        mModel.onOperateClickItem(itemID, ICameraFunc.OPERATE_TYPE.SWITCH, on);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1411:
                // The intent is built from this presenter's context and the model's device id.
                mView.gotoActivity(CameraOnvifChangePwdActivity.gotoOnvifChangePwdActivity(context, mModel.getDevId()));
                break;
            case CameraOnvifModel.MSG_UPDATE_LIST:
                mView.updateSettingList(mModel.getShowList());
                break;
        }
        // Codes not matched above still reach the base presenter.
        return super.handleMessage(msg);
    }


}
