/*
 * Lets the user pick a time zone for one device from a list. The model is built with the
 * presenter's handler and its list data fills the view at once. onChecked shows loading and passes
 * only the item id to the model's onOperate, ignoring the checked flag. Message 1203 from the
 * model clears loading and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraTimeZoneSelectModel;
import com.tuya.smart.ipc.panelmore.model.ICameraTimeZoneSelectModel;

public class CameraTimeZoneSelectPresenter extends BasePanelMorePresenter {

    private ICameraTimeZoneSelectModel mModel;
    private IBaseListView mView;

    public CameraTimeZoneSelectPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraTimeZoneSelectModel(context, devId, mHandler);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 1203:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
