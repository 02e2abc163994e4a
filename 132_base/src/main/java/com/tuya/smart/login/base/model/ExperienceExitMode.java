/*
 * Model for leaving the experience (tourist) mode and for loading the common service
 * configuration. Each request reports its outcome through resultSuccess or resultError, using one
 * of the paired codes declared below. getPrivacy and getService make the same getCommonServices
 * call and differ only in the codes they report. onDestroy releases the ExperienceBusiness created
 * in the constructor.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.ExperienceBusiness;

public class ExperienceExitMode extends BaseModel {

    /**
     * Result codes 0x30 to 0x35, that is 48 to 53, come in success/fail pairs. A presenter's
     * handler tells the three requests apart by these values.
     */
    public static final int APPLY_LOG_OUT_SUCCESS = 0x30;
    public static final int APPLY_LOG_OUT_FAIL = 0x31;
    public static final int RESULT_GET_PRIVACY_SUCCESS = 0x32;
    public static final int RESULT_GET_PRIVACY_FAIL = 0x33;
    public static final int RESULT_GET_SERVICE_SUCCESS = 0x34;
    public static final int RESULT_GET_SERVICE_FAIL = 0x35;

    private ExperienceBusiness mBusiness;

    public ExperienceExitMode(Context ctx, SafeHandler sfHandler) {
        super(ctx, sfHandler);
        mBusiness = new ExperienceBusiness();
    }

    /**
     * The immediately flag is passed through to appLoginOut unchanged. The null check means a call
     * on a model without a business object sends no request and reports nothing.
     */
    public void applyLogOut(String immediately) {
        if (mBusiness != null) {
            mBusiness.appLoginOut(immediately, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // A failure that arrives with a null response is dropped, and no fail code is
                    // sent.
                    if (businessResponse != null) {
                        resultError(APPLY_LOG_OUT_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // The Boolean from the server is forwarded as the success payload.
                    resultSuccess(APPLY_LOG_OUT_SUCCESS, aBoolean);
                }
            });
        }
    }

    public void getPrivacy() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                // The whole CommonConfigBean is passed on, so the receiver picks out the privacy
                // field itself.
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
                // This is the same request as getPrivacy; only the result code differs, so the two
                // calls can share one handler.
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
