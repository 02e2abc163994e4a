/*
 * Model that gates changing the account's phone or email: it counts recent changes from
 * preferences keyed by user id and type, and fetches notification package info through
 * LoginBusiness. The fetch result goes back to the presenter's handler as what code 10 on success,
 * carrying the NotifyInfoBean, or 11 on failure, carrying the error code and message.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.bean.NotifyInfoBean;
import com.tuya.smart.login.base.business.LoginBusiness;

public class ChangePhoneEmailNumberModel extends BaseModel {

    /**
     * Changes allowed inside one window; isNotMaxCount passes while the stored count is 0 to 4.
     */
    private final int MAX_NUMBER = 5;
    private LoginBusiness mLoginBusiness;

    public ChangePhoneEmailNumberModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        this.mLoginBusiness = new LoginBusiness();
    }

    public ChangePhoneEmailNumberModel(Context ctx) {
        super(ctx);
    }


    /**
     * Reads a start timestamp stored under uid plus "mobile" or uid plus "email", then the count
     * stored under that timestamp written as a decimal string; no user, no timestamp and an
     * expired window all give 0.
     */
    private int getChangeNumber(boolean isPhoneType) {
        long currentTime = System.currentTimeMillis();
        String type = "";
        if (isPhoneType) {
            type = "mobile";
        } else {
            type = "email";
        }
        User user = getUserInfo();
        if (user != null) {
            String uid = user.getUid();
            String queryKey = uid.concat(type);
            long timeKey = PreferencesUtil.getLong(queryKey, 0);
            //queryKey 是没有关联其他数据的，第一次查询到是0
            if (timeKey != 0) {
                // 24-hour window in milliseconds: with a stored timestamp of 1000 the count holds
                // while now is at most 86,401,000, and from 86,401,001 on both keys are deleted so
                // counting starts over.
                long timeDistance = (long) (24 * 60 * 60 * 1000);
                long lastTime = timeKey + timeDistance;
                String keyStr = String.valueOf(timeKey);
                if (lastTime >= currentTime) {
                    int count = PreferencesUtil.getInt(keyStr, 0);
                    return count;
                } else {
                    //remove
                    PreferencesUtil.remove(queryKey);
                    PreferencesUtil.remove(keyStr);
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public boolean isNotMaxCount(boolean isPhoneType) {
        int number = getChangeNumber(isPhoneType);
        return number < MAX_NUMBER;
    }

    public User getUserInfo() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user;
    }

    //获取接口判断0次
    public void getNotifyServer() {
        mLoginBusiness.getNotificationSubscribeInfo(new Business.ResultListener<NotifyInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, NotifyInfoBean bizResult, String apiName) {
                // 11 and 10 must match MSG_GET_NOTISERVER_ERR and MSG_GET_NOTISERVER_SUC in
                // ChangePhoneEmailNumberPresenter.
                resultError(11, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, NotifyInfoBean bizResult, String apiName) {
                resultSuccess(10, bizResult);
            }
        });
    }


    public void onDestroy() {
        if (mLoginBusiness != null) {
            mLoginBusiness.onDestroy();
        }
    }
}
