/*
 * Presenter that decides what happens when the user asks to change phone or email: it checks the
 * model's change limit, and for a phone change it first fetches notification package info.
 * handleMessage turns that info into a dialog type for the view, or on failure sends the user
 * straight to the account change.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.bean.NotifyInfoBean;
import com.tuya.smart.login.base.model.ChangePhoneEmailNumberModel;
import com.tuya.smart.login.base.view.IChangePhoneEmailNumberView;

public class ChangePhoneEmailNumberPresenter extends BasePresenter {
    /**
     * Must equal the what codes 10 and 11 that ChangePhoneEmailNumberModel passes to resultSuccess
     * and resultError.
     */
    public static final int MSG_GET_NOTISERVER_SUC = 10;
    public static final int MSG_GET_NOTISERVER_ERR = 11;

    private Context context;
    private IChangePhoneEmailNumberView mView;
    private ChangePhoneEmailNumberModel mModel;

    public ChangePhoneEmailNumberPresenter(Context context, IChangePhoneEmailNumberView mView) {
        this.context = context;
        this.mView = mView;
        this.mModel = new ChangePhoneEmailNumberModel(context, mHandler);
    }

    public User getUserInfo() {
        return mModel.getUserInfo();
    }

    /**
     * At the limit the view gets showTopLimit; below it, email goes straight to
     * jumpToChangeAccount while phone waits for the asynchronous notify info.
     */
    public void goChangePhoneEmailActivity(boolean isPhoneType) {
        if (mModel.isNotMaxCount(isPhoneType)) {
            if (isPhoneType) {
                mModel.getNotifyServer();
            } else {
                mView.jumpToChangeAccount();
            }
        } else {
            mView.showTopLimit();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_NOTISERVER_SUC:
                Result obj = (Result) msg.obj;
                NotifyInfoBean bean = (NotifyInfoBean) obj.getObj();
                // 3 when both packages have remainingTimes above zero, 2 for phone only, 1 for SMS
                // only, and -1 otherwise, including a null bean or either package null; phone 0
                // with SMS 4 gives 1.
                int type = -1;
                if (bean != null) {
                    if (bean.getPhone_notify_serve() != null && bean.getSms_notification() != null) {
                        if (bean.getPhone_notify_serve().getRemainingTimes() > 0 && bean.getSms_notification().getRemainingTimes() > 0) {
                            //两个套餐均有余量
                            type = 3;
                        } else if (bean.getPhone_notify_serve().getRemainingTimes() > 0) {
                            type = 2;
                        } else if (bean.getSms_notification().getRemainingTimes() > 0) {
                            type = 1;
                        }

                    }
                }
                // context must be an Activity here; the dialog is skipped once it is finishing or
                // destroyed.
                if (mView != null && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                    mView.showDialogNotification(type);
                }
                break;
            // The failure path does not check the Activity state before jumping.
            case MSG_GET_NOTISERVER_ERR:
                if (mView != null) {
                    mView.jumpToChangeAccount();
                }
                break;
        }
        return super.handleMessage(msg);
    }
}
