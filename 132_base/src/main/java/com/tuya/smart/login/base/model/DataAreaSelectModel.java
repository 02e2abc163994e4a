/*
 * Model behind data-region selection. Each public method starts one asynchronous call on the Tuya
 * user instance and reports the outcome to the presenter as a numeric result code. getRegionList
 * builds its Message and sends it through mHandler directly; the other methods report through
 * BaseModel's resultSuccess and resultError. onDestroy releases the LoginBusiness created in the
 * constructor.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesUtil;

public class DataAreaSelectModel extends BaseModel {
    /**
     * Created once in the constructor; onDestroy only releases it, and none of the requests below
     * go through it.
     */
    private LoginBusiness mBusiness;

    public DataAreaSelectModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mBusiness = new LoginBusiness();
    }

    public void onDestroy() {
        mBusiness.onDestroy();
    }


    /**
     * Success is posted as what 15 carrying the Region, and failure as what 14 with the error code
     * and message.
     */
    public void getRegionList(String countryCode) {

        TuyaHomeSdk.getUserInstance().getRegionListWithCountryCode(countryCode, new IGetRegionCallback() {


            @Override
            public void onSuccess(Region region) {
                Message message = MessageUtil.getResultMessage(15, region);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Message message = MessageUtil.getCallFailMessage(14, errorCode, errorMessage);
                mHandler.sendMessage(message);
            }
        });

    }
    /**
     * On success it passes only the service URL, with code 16. Failure uses 18, the same code as
     * getPrivacy, so the receiver cannot tell which of the two requests failed.
     */
    public void getService(String countryCode) {

        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String service_url = null;
                service_url = commonConfigBean.getService_url();
                resultSuccess(16, service_url);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(18, errorCode, errorMessage);
            }
        });

    }
    /**
     * Saves the privacy URL to preferences before reporting it with code 17, so later readers of
     * common_config_privacy see the fresh value.
     */
    public void getPrivacy(String countryCode) {

        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String privacyUrl = commonConfigBean.getPrivacy();
                PreferencesUtil.set("common_config_privacy", privacyUrl);
                String localFaqUrl = PreferencesUtil.getString("common_config_faq");
                String serverFaqUrl = commonConfigBean.getFaq();
                // TextUtils.equals treats two nulls as equal, so the FAQ entry is written only
                // when the server value actually differs from the stored one.
                if (!TextUtils.equals(localFaqUrl, serverFaqUrl)) {
                    PreferencesUtil.set("common_config_faq", serverFaqUrl);
                }
                resultSuccess(17, privacyUrl);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(18, errorCode, errorMessage);
            }
        });

    }

    /**
     * Reports success as code 19 with a bare Object, which carries no data; the User from the
     * callback is discarded. Failure is reported as code 20.
     */
    public void changeRegion(String region) {

        TuyaHomeSdk.getUserInstance().switchUserRegion(region, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                resultSuccess(19, new Object());
            }

            @Override
            public void onError(String code, String error) {
                resultError(20, code, error);
            }
        });

    }


}
