/*
 * Presents the account login screen: it keeps the chosen country, signs in by phone or email
 * through LoginModel, and opens the privacy and service agreement pages. The model reports back by
 * posting to this presenter's handler, so login, validation and agreement results are all handled
 * in handleMessage. Activity results serve both the country picker and the Twitter and Facebook
 * sign-in flows. The presenter registers on the SDK event bus in its constructor and unregisters
 * in onDestroy, and a LoginCloseModel event closes the activity.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.base.event.LoginCloseEvent;
import com.tuya.smart.login.base.model.LoginCloseModel;
import com.tuya.smart.login.base.model.LoginModel;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.TemperatureUtils;

public class LoginPresenter extends BasePresenter implements LoginCloseEvent {

    /**
     * Handler codes for the login outcome; the callbacks below post them and handleMessage
     * consumes them.
     */
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_FAILURE = 16;
    /**
     * Country shown on screen; name and code are saved after a successful login, and the code is
     * sent with each login request.
     */
    private String mCountryName, mCountryCode, mFlagUri;
    protected Activity mContext;
    protected ILoginView mView;
    private LoginModel model;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. The view is
     * used by initCountryInfo before the model exists, and the model receives mHandler so its
     * replies reach handleMessage.
     */
    public LoginPresenter(Context context, ILoginView view) {
        super();
        mContext = (Activity) context;
        mView = view;
        initCountryInfo();
        TuyaSmartSdk.getEventBus().register(this);
        model = new LoginModel(context, mHandler);
    }

    private void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        mFlagUri = countryData.getCountryFlagUrl();
        // The first push passes true as the last argument, while a picker result later passes
        // false.
        mView.initCountryForSocialLogin(mCountryCode);
        mView.setCountry(mCountryName, mCountryCode, mFlagUri, true);
    }

    /**
     * These setters let the view change name and code without the picker; the flag URL keeps its
     * old value.
     */
    public void setmCountryName(String countryNameSt) {
        this.mCountryName = countryNameSt;
    }

    public void setmCountryCode(String countryCodeSt) {
        this.mCountryCode = countryCodeSt;
    }


    public void selectCountry() {
        Intent intent = new Intent(mContext, CountryListActivity.class);
        intent.putExtra("countryCode", mCountryCode);
        // Request code 1 pairs with case 1 in onActivityResult.
        mContext.startActivityForResult(intent, 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A cancelled pick or a missing Intent leaves the country unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mFlagUri = data.getStringExtra("flag_url");
                    mView.setCountry(mCountryName, mCountryCode, mFlagUri, false);
                }
                break;
        }
        // Every result, whatever its request code, is also handed to the Twitter and Facebook
        // login helpers when present and supported, so their own sign-in flows can complete.
        ITuyaTwitterLogin iTuyaTwitterLogin = SocialLoginManager.getTwitterLoginInstance();
        if (null != iTuyaTwitterLogin && iTuyaTwitterLogin.supportTwitter(mContext)) {
            iTuyaTwitterLogin.onActivityResult(requestCode, resultCode, data);
        }

        ITuyaFacebookLogin iTuyaFacebookLogin = SocialLoginManager.getFacebookLoginInstance();
        if (null != iTuyaFacebookLogin && iTuyaFacebookLogin.supportFacebook(mContext)) {
            iTuyaFacebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void sendLoginCheckCode(String code, final String account, final String password, String skillCode) {
        // Requests a login validation code for the account; only a failure is reported, as
        // MSG_LOGIN_FAILURE, since the success callback does nothing.
        model.getLoginCheckValidateCode(code, account, password, "", true, mIValidateCallback);
    }


    public void login(final String userName, final String password, int type) {
        if (GlobalConfig.DEBUG) {
            PreferencesUtil.set("cache_username", userName);
            PreferencesUtil.set("cache_password", password);
        }
        // Type 0 logs in by phone and 1 by email, both with the current country code; any other
        // type does nothing and shows no loading.
        if (type == 0) {
            mView.showLoginLoading();
            model.loginWithPhone(mCountryCode, userName, password, "", loginCallback);
        } else if (type == 1) {
            mView.showLoginLoading();
            model.loginWithEmail(mCountryCode, userName, password, "", loginCallback);
        }
    }

    private IValidateCallback mIValidateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(MSG_LOGIN_FAILURE, code, error);
            mHandler.sendMessage(msg);
        }
    };

    ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            // A temperature unit other than 1 or 2 leaves the stored unit as it was.
            mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            // 1: Celsius, 2: Fahrenheit
            if (user.getTempUnit() == 1) {
                TemperatureUtils.setTempUnit("℃");
            } else if (user.getTempUnit() == 2) {
                TemperatureUtils.setTempUnit("℉");
            }
        }

        @Override
        public void onError(String code, String error) {
            // MessageUtil wraps the code and error into a MSG_LOGIN_FAILURE message whose obj is
            // the Result that handleMessage passes to the view.
            Message msg = MessageUtil.getCallFailMessage(MSG_LOGIN_FAILURE, code, error);
            mHandler.sendMessage(msg);
        }

    };

    /**
     * Runs only after a successful login, so a country picked before a failed attempt is not kept
     * in global preferences.
     */
    private void saveCountryCodeAndName(){
        PreferencesGlobalUtil.set("countryName", mCountryName);
        PreferencesGlobalUtil.set("phoneCode", mCountryCode);
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_SUCCESS: // 登录成功
                saveCountryCodeAndName();
                mView.modelResult(msg.what, null);
                LoginHomeHelper.login(mContext);
                break;
            case MSG_LOGIN_FAILURE: // 登录失败
                // On failure the login spinner is hidden and the view gets the Result to show the
                // error.
                mView.hideLoginLoading();
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            // For agreement replies msg.obj is a Result whose obj is the CommonConfigBean; the
            // matching URL is opened with gotoWebView.
            case LoginModel.RESULT_GET_PRIVACY_OK: {
                Result result = (Result) msg.obj;
                CommonConfigBean commonConfigBean = (CommonConfigBean) result.getObj();
                mView.hideLoading();
                String title = mContext.getString(R.string.privacy);
                gotoWebView(commonConfigBean.getPrivacy(), title);
                break;
            }
            // Agreement failures only hide the loading view, with no message to the user.
            case LoginModel.RESULT_GET_PRIVACY_FAIL:
                mView.hideLoading();
                break;
            case LoginModel.RESULT_GET_SERVICE_OK: {
                mView.hideLoading();
                Result result = (Result) msg.obj;
                CommonConfigBean commonConfigBean = (CommonConfigBean) result.getObj();
                String title = mContext.getString(R.string.service_agreement);
                gotoWebView(commonConfigBean.getService_url(), title);
                break;
            }
            case LoginModel.RESULT_GET_SERVICE_FAIL:
                mView.hideLoading();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Undoes the event bus registration from the constructor; the model is released before the
        // base presenter.
        TuyaSmartSdk.getEventBus().unregister(this);
        model.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEvent(LoginCloseModel model) {
        // Any LoginCloseModel posted on the SDK event bus closes the activity this presenter
        // holds.
        mContext.finish();
    }

    /**
     * get the agreement about Privacy Policy
     *
     * @param code
     */
    public void getPrivacyAgreement(String code) {
        // The code goes straight to the model; the reply arrives as RESULT_GET_PRIVACY_OK or
        // RESULT_GET_PRIVACY_FAIL.
        if (model != null) {
            mView.showLoading();
            model.getPrivacyAgreement(code);
        }
    }

    /**
     * Same flow as getPrivacyAgreement, answered by RESULT_GET_SERVICE_OK or
     * RESULT_GET_SERVICE_FAIL.
     */
    public void getServiceAgreement(String code) {
        if (model != null) {
            mView.showLoading();
            model.getServiceAgreement(code);
        }
    }

    /**
     * Opens the page through UrlRouter, passing the title and a Login flag of false in the bundle.
     */
    void gotoWebView(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(mContext, url, bundle);
    }
}
