/*
 * Changes a device's password through the model. changePwd shows loading, reads the current and
 * new passwords from the view, and puts them in a map under the keys oldpwd and newpwd. That map
 * goes to the model. The success message hides loading and tells the view. The failure message
 * hides loading and shows a dialog whose text is chosen by an Integer error code in obj.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraOnvifChangePwdModel;
import com.tuya.smart.ipc.panelmore.model.ICameraOnvifChangePwdModel;
import com.tuya.smart.ipc.panelmore.view.ICameraOnvifChangePwdView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;

public class CameraOnVifChangePwdPresenter extends BasePanelMorePresenter {

    ICameraOnvifChangePwdModel mModel;
    ICameraOnvifChangePwdView mView;
    Context context;

    public CameraOnVifChangePwdPresenter(Context context, ICameraOnvifChangePwdView view, String devId) {
        super(context);
        this.context = context;
        this.mView = view;
        mModel = new CameraOnvifChangePwdModel(context, devId, mHandler);
        setmModel(mModel);
    }

    public void changePwd() {
        mView.showLoading();
        // Both values are read from the view as typed; nothing is checked here before sending.
        String oldpwd = mView.getCurrentPwd();
        String newpwd = mView.getNewPwd();
        // The keys oldpwd and newpwd are the names the model receives the two passwords under.
        HashMap<String, String> map = new HashMap<>();
        map.put("oldpwd", oldpwd);
        map.put("newpwd", newpwd);
        mModel.changePwd(map);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraOnvifChangePwdModel.MSG_ONVIF_CHANGE_PWD_SUCC:
                mView.hideLoading();
                mView.changeSucc();
                break;
            case CameraOnvifChangePwdModel.MSG_ONVIF_CHANGE_PWD_FAIL:
                mView.hideLoading();
                String errMsg = "";
                // obj has to be a boxed Integer; the cast unboxes it.
                int errorCode = (Integer) msg.obj;
                // Code 1 selects the wrong-password text and 2 the illegal-password text; any
                // other code leaves errMsg empty, so the dialog shows no message.
                if (errorCode == 1) {
                    errMsg = context.getString(R.string.ipc_errmsg_onvif_wrong_pwd);
                } else if (errorCode == 2) {
                    errMsg = context.getString(R.string.ipc_errmsg_onvif_illegal_pwd);
                }
                // The confirm listener does nothing, so dismissing the dialog leaves the screen as
                // it is for another try.
                FamilyDialogUtils.showConfirmAndCancelDialog(context, "", errMsg, new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
                break;
        }
        // Both outcomes are also passed to the base presenter.
        return super.handleMessage(msg);
    }
}
