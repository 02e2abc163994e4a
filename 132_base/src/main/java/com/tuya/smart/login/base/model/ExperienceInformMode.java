/*
 * Model for the experience (tourist) entry screen. It registers and logs in a tourist account
 * through ExperienceBusiness and loads the common service configuration from the Tuya user
 * instance. Every outcome is reported through resultSuccess or resultError with the paired codes
 * declared below. onDestroy releases the business object created in the constructor.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.ExperienceBusiness;

public class ExperienceInformMode extends BaseModel {

    /**
     * Codes 0x3E9 to 0x3EE, that is 1001 to 1006, in success/fail pairs. They do not overlap the
     * 0x30-based codes of ExperienceExitMode.
     */
    public static final int RESULT_TOURIST_LOGIN_SUCCESS = 0x3E9;
    public static final int RESULT_TOURIST_LOGIN_FAIL = 0x3EA;
    public static final int RESULT_GET_PRIVACY_SUCCESS = 0x3EB;
    public static final int RESULT_GET_PRIVACY_FAIL = 0x3EC;
    public static final int RESULT_GET_SERVICE_SUCCESS = 0x3ED;
    public static final int RESULT_GET_SERVICE_FAIL = 0x3EE;
    private ExperienceBusiness mBusiness;

    public ExperienceInformMode(Context ctx, SafeHandler sfHandler) {
        super(ctx, sfHandler);
        mBusiness = new ExperienceBusiness();
    }

    /**
     * The country code, nickname and options go to ExperienceBusiness unchanged. Unlike onDestroy,
     * this method does not check mBusiness for null before calling it.
     */
    public void touristRegisterAndLogin(String countryCode, String nickName, String options) {
        mBusiness.touristRegisterAndLogin(countryCode, nickName, options, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, User user, String s) {
                // A failure with a null response produces no fail code, so the receiver hears
                // nothing.
                if (businessResponse != null) {
                    resultError(RESULT_TOURIST_LOGIN_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, User user, String s) {
                // The logged-in User from the server becomes the success payload.
                resultSuccess(RESULT_TOURIST_LOGIN_SUCCESS, user);
            }
        });
    }

    public void getPrivacy() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                // The full CommonConfigBean is forwarded; the receiver reads the privacy field
                // from it.
                resultSuccess(RESULT_GET_PRIVACY_SUCCESS, commonConfigBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(RESULT_GET_PRIVACY_FAIL, errorCode, errorMessage);
            }
        });
    }


    public void getService() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                // Same request as getPrivacy; the separate codes let a single handler tell which
                // caller asked.
                resultSuccess(RESULT_GET_SERVICE_SUCCESS, commonConfigBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(RESULT_GET_SERVICE_FAIL, errorCode, errorMessage);
            }
        });
    }

    public void onDestroy() {
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }
}
