/*
 * Keeps one process-wide observer, created on the first getInstance call through the holder class,
 * that reacts to Handler messages carrying family info fetched by share code. For message 273 it
 * takes the InviteFamilyInfoBean from the Result in msg.obj. Unless its own dialog is already on
 * screen, it builds an InvitationDialog on the foreground activity with that family's id and name
 * and the stored share code. The mDialog field stops a second dialog from stacking over the first
 * and lets the accept listener close it.
 */
package com.tuya.smart.family.share;

import android.os.Handler;
import android.os.Message;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.model.IShareInvitationModel;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.utils.ActivityStackUtil;

public class ShareInvitationObserver implements Handler.Callback {

    private static final String TAG = "ShareInvitationObserver";

    IShareInvitationModel model;

    private ShareInvitationObserver() {
    }

    private static final class InstanceHolder {
        private static final ShareInvitationObserver INSTANCE = new ShareInvitationObserver();
    }

    public static ShareInvitationObserver getInstance() {
        return ShareInvitationObserver.InstanceHolder.INSTANCE;
    }

    private InvitationDialog mDialog;
    private String shareCode;


    public void checkClipboard() {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            return;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        // 273: family info fetched by share code
        if (273 == msg.what) {
            InviteFamilyInfoBean inviteFamilyInfoBean = (InviteFamilyInfoBean) result.getObj();
            if (inviteFamilyInfoBean != null) {
                if (mDialog == null || !mDialog.isDialogShowing()) {
                    showInvitationDialog(inviteFamilyInfoBean);
                }
            }
        }
        // Returning false lets the Handler's own handleMessage still run after this callback.
        return false;
    }

    private void showInvitationDialog(final InviteFamilyInfoBean inviteFamilyInfoBean) {
        mDialog = InvitationDialog.newBuilder()
                .with(ActivityStackUtil.getForeActivity())
                .homeId(inviteFamilyInfoBean.getGroupId())
                .homeName(inviteFamilyInfoBean.getGroupName())
                .shareCode(shareCode)
                .listener(new InvitationResultListener() {
                    @Override
                    public void onAcceptSuccess(long homeId) {
                        if (mDialog != null)
                            mDialog.dismissSelf();
                    }
                })
                .show();
    }
}
