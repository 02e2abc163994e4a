/*
 * Wraps the Tuya home SDK user calls for region lookup, common service and privacy configuration,
 * and region switching. Each SDK callback becomes a message on the SafeHandler given to the
 * constructor, tagged with one of the request codes below. getRegionList builds its messages
 * directly with MessageUtil. The other methods use the inherited resultSuccess and resultError
 * helpers.
 */
package com.tuya.smart.login_country.model;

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
import com.tuya.smart.login_country.global.Constants;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesUtil;

/**
 * @Description: DataAreaSelectModel
 */
public class DataAreaSelectModel extends BaseModel {

    /**
     * Codes 14 to 20 are distinct, so the handler can tell each outcome apart; only the
     * region-lookup failure code is private.
     */
    private static final int REQUEST_PRIVACY_REGION_FAILURE = 14;
    public static final int REQUEST_PRIVACY_REGION_SUCCESS = 15;
    public static final int REQUEST_SERVICE_SUCCESS = 16;
    public static final int REQUEST_PRIVACY_SUCCESS = 17;
    public static final int REQUEST_CONFIG_ERROR = 18;
    public static final int REQUEST_REGION_SUCCESS = 19;
    public static final int REQUEST_REGION_FAILURE = 20;

    /**
     * The handler passed here becomes mHandler, which receives every result message.
     */
    public DataAreaSelectModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
    }

    public void getRegionList(String countryCode) {
        TuyaHomeSdk.getUserInstance().getRegionListWithCountryCode(countryCode, new IGetRegionCallback() {
            @Override
            public void onSuccess(Region region) {
                // Success carries the whole Region object as the payload; failure carries the SDK
                // error code and message.
                Message resultMsg = MessageUtil.getResultMessage(REQUEST_PRIVACY_REGION_SUCCESS, region);
                mHandler.sendMessage(resultMsg);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Message faileMsg = MessageUtil.getCallFailMessage(REQUEST_PRIVACY_REGION_FAILURE, errorCode, errorMsg);
                mHandler.sendMessage(faileMsg);
            }
        });
    }

    public void getService(String countryCode) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                // Only the service URL from the shared config response is reported.
                String privacyContext = null;
                privacyContext = commonConfigBean.getService_url();
                resultSuccess(REQUEST_SERVICE_SUCCESS, privacyContext);
            }

            @Override
            public void onError(String code, String error) {
                // getService and getPrivacy share REQUEST_CONFIG_ERROR, so the error message alone
                // does not show which request failed.
                resultError(REQUEST_CONFIG_ERROR, code, error);
            }
        });
    }

    public void getPrivacy(String countryCode) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String privacyContext = commonConfigBean.getPrivacy();
                // The privacy text is always stored. The FAQ entry is rewritten only when the
                // fetched value differs from the stored one, and TextUtils.equals treats two nulls
                // as equal.
                PreferencesUtil.set(Constants.SP_COMMON_CONFIG_PRIVACY,privacyContext);
                String faqContext = PreferencesUtil.getString(Constants.SP_COMMON_CONFIG_FAQ);
                String faqContextNet = commonConfigBean.getFaq();
                if (!TextUtils.equals(faqContext,faqContextNet)) {
                    PreferencesUtil.set(Constants.SP_COMMON_CONFIG_FAQ, faqContextNet);
                }
                resultSuccess(REQUEST_PRIVACY_SUCCESS, privacyContext);
            }

            @Override
            public void onError(String code, String error) {
                resultError(REQUEST_CONFIG_ERROR, code, error);
            }
        });
    }

    public void changeRegion(String region) {
        TuyaHomeSdk.getUserInstance().switchUserRegion(region, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // A new Object signals success only; the User returned by the switch is not passed
                // on.
                resultSuccess(REQUEST_REGION_SUCCESS, new Object());
            }

            @Override
            public void onError(String code, String error) {
                resultError(REQUEST_REGION_FAILURE, code, error);
            }
        });
    }
}
