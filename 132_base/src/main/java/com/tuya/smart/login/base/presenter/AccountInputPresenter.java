/*
 * Drives an account-entry screen. It holds the chosen country (name, dialing code and flag URL),
 * shows it through IAccountInputView, and requests verification codes either through TuyaHomeSdk's
 * user instance or through LoginBusiness. Each request's outcome becomes a
 * MSG_SEND_VALIDATE_CODE_SUCCESS or MSG_SEND_VALIDATE_CODE_ERROR message on mHandler.
 * handleMessage then clears the button loading state and either opens the code-entry screen or
 * hands the failure Result to the view. Country changes come back only through onActivityResult,
 * so the hosting Activity has to forward its results here.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.MessageUtil;

public class AccountInputPresenter extends BasePresenter {

    public static final String TAG = "AccountInputPresenter";
    /**
     * Message codes posted to mHandler by every code request; handleMessage switches on these two
     * values.
     */
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;
    private IAccountInputView mView;
    private String mCountryName;
    private String mCountryCode;
    private Activity mContext;
    private String mFlagUrl;
    private LoginBusiness mBusiness;
    /**
     * Request codes matched in onActivityResult; of them only REQUEST_COUNTRY_CODE is used to
     * start an activity in this class.
     */
    private static final int REQUEST_COUNTRY_CODE = 998;
    private static final int REQUEST_CONFIRM = 999;
    public static final int REQUEST_BIND_PHONE = 1001;

    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_PHONE = "phone";

    /**
     * Reads the stored country from CountryUtils and pushes it to the view, so the view must
     * accept setCountryInfo while the presenter is still being built; LoginBusiness is created
     * afterwards.
     */
    public AccountInputPresenter(Activity context, IAccountInputView IAccountInputView) {
        mContext = context;
        mView = IAccountInputView;
        initCountryInfo();
        mBusiness = new LoginBusiness();
    }

    /**
     * Uses the caller's country instead of CountryUtils; the view gets a null flag URL and
     * mFlagUrl stays null until a country is picked.
     */
    public AccountInputPresenter(Activity context, IAccountInputView IAccountInputView, String countryCode, String countryName) {
        mContext = context;
        mView = IAccountInputView;
        mView.setCountryInfo(countryName, countryCode, null, true);
        mBusiness = new LoginBusiness();
        mCountryCode = countryCode;
        mCountryName = countryName;
    }

    /**
     * Both setters change only the stored fields and do not refresh the view, so what the view
     * shows can differ from what selectCountry sends.
     */
    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    private void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        mFlagUrl = countryData.getCountryFlagUrl();
        mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, true);
        L.i(TAG, mCountryCode);
    }

    /**
     * Sends the current dialing code under "country_code" and waits for REQUEST_COUNTRY_CODE in
     * onActivityResult.
     */
    public void selectCountry() {
        Intent i = new Intent(mContext, CountryListActivity.class);
        i.putExtra(KEY_COUNTRY_CODE, mCountryCode);
        mContext.startActivityForResult(i, REQUEST_COUNTRY_CODE);
    }

    /**
     * Result extras are read with the keys COUNTRY_NAME, PHONE_CODE and flag_url, the same keys
     * CountryPresenter.onItemClick writes. Request code 1 is handled exactly like
     * REQUEST_COUNTRY_CODE. setCountryInfo gets false here, while both constructors pass true.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        L.d(TAG, "onActivityResult " + requestCode + "   " + resultCode);

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mFlagUrl = data.getStringExtra("flag_url");
                    mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, false);
                }
                break;
            case REQUEST_COUNTRY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mFlagUrl = data.getStringExtra("flag_url");
                    mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, false);

                }
                break;
            // A confirmed REQUEST_CONFIRM result closes this Activity as well.
            case REQUEST_CONFIRM:
                if (resultCode == Activity.RESULT_OK) {
                    mContext.finish();
                }
                break;
            // On success, the account and country code currently in the view, not the stored
            // fields, are returned to this Activity's caller under "phone" and "country_code"
            // before ActivityUtils.back runs.
            case REQUEST_BIND_PHONE:
                if (Activity.RESULT_OK == resultCode) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_PHONE, mView.getAccount());
                    intent.putExtra(KEY_COUNTRY_CODE, mView.getCountryCode());
                    mContext.setResult(Activity.RESULT_OK, intent);
                    ActivityUtils.back(mContext, 1);
                }
                break;
        }
    }

    /**
     * emailCodeGet and mobileCodeGet both end in the same SDK call and differ only in the
     * parameter name.
     */
    public void emailCodeGet(String countryCode, String email, int codeType) {
        sendVerifyCodeWithUserName(countryCode, email, codeType);
    }

    /**
     * An error carries the SDK's code and message in a failure Message built by MessageUtil, and
     * success posts a bare success message. Both reach the view only through mHandler and
     * handleMessage.
     */
    private void sendVerifyCodeWithUserName(String countryCode, String account, int codeType) {
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(account, "", countryCode, codeType, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i(TAG, "codeGetListene " + code + "   " + error);
                Message message = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                Message message = MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Turns the button loading state on here; handleMessage turns it off for either result.
     */
    public void sendBindVerifyCode(String countryCode, String phone) {
        mView.btnLoading(true);
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, phone, new IResultCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                Message message = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Same flow as sendBindVerifyCode but through LoginBusiness, whose BusinessResponse supplies
     * the error code and message; the Boolean payload is ignored.
     */
    public void sendBindEmailVerifyCode(String mAccount, String countryCode) {
        mView.btnLoading(true);
        mBusiness.sendBindemailValidateCode(mAccount, countryCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean point, String apiName) {
                Message message = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean point, String apiName) {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });

    }

    public void mobileCodeGet(String countryCode, String mobile, int codeType) {
        sendVerifyCodeWithUserName(countryCode, mobile, codeType);
    }

    /**
     * Business listener that maps BusinessResponse outcomes to the same two messages; on success
     * it also logs the response's message text.
     */
    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String s, String API_NAME) {
            L.i(TAG, "codeGetListene " + businessResponse.getErrorMsg() + "   " + businessResponse.getErrorCode());

            Message message = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            mHandler.sendMessage(message);
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String s, String API_NAME) {
            L.i(TAG, "onSuccess:" + businessResponse.getErrorMsg());
            Message message = MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            mHandler.sendMessage(message);

        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        mView.btnLoading(false);
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                mView.gotoVertifyCodeActivity();
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }


}
