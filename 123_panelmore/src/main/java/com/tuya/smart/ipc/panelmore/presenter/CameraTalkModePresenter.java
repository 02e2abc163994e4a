/*
 * Presents the talk mode choices of one device as a settings list backed by a talk mode model that
 * reports back through this presenter's handler. It extends BasePresenter directly, so the model
 * is held only in mModel and is not passed to setmModel. User actions show loading and go to the
 * model's onOperate. handleMessage clears loading, applies results to the model and redraws the
 * list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraTalkModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraTalkModeModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraTalkModePresenter extends BasePresenter {
    private ICameraTalkModeModel mModel;
    private IBaseListView mView;
    private Context mContext;
    public CameraTalkModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;

        mModel =new CameraTalkModeModel(context,mHandler,devId);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 11111 carries an Integer status in msg.obj. It is written into the model
            // with updateDuplex before the list is rebuilt, so the redrawn list reflects the new
            // status.
            case 11111:
                mView.hideLoading();
                Integer status = (Integer) msg.obj;
                mModel.updateDuplex(status);
                mView.updateSettingList(mModel.getListShowData());
                break;
            case CameraTalkModeModel.MSG_UPDATE_LIST_TALK:
                mView.updateSettingList(mModel.getListShowData());
                break;
            // MSG_TALK_MODE2 is treated as success and MSG_TALK_MODE1 as failure; both only end
            // loading and show a toast, without redrawing the list.
            case CameraTalkModeModel.MSG_TALK_MODE2:

                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case CameraTalkModeModel.MSG_TALK_MODE1:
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

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
