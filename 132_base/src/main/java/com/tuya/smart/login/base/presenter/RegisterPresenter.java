/*
 * Drives the registration screen. It fills in and changes the selected country, checks whether
 * Google sign-in is configured, and fetches the service-agreement and privacy URLs. It also
 * requests verification codes by phone or email. Country-picker and region-picker results reach
 * onActivityResult and are passed on to the Twitter and Facebook login helpers. Verification-code
 * outcomes are not sent to the view directly: each callback posts a message with code 12 or 13 to
 * the inherited mHandler, and handleMessage then forwards it to IRegisterView.modelResult. The
 * choice between the guest-user and the registered-user request path is made on every call by
 * asking the login service.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterPresenter extends BasePresenter {

    public static final String TAG = "RegisterPresenter";
    private                  IRegisterView  mView;
    private                  Activity       context;

    private LoginBusiness loginBusiness;

    /**
     * The context is cast to Activity because startActivityForResult and the experience-mode
     * restart need one, so callers must pass an Activity or construction throws
     * ClassCastException.
     */
    public RegisterPresenter(Context context, IRegisterView mView) {
        this.context = (Activity) context;
        this.mView = mView;
        loginBusiness = new LoginBusiness();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the LoginBusiness instance that the guest-user verification-code path uses.
        loginBusiness.onDestroy();
    }

    /**
     * 初始化国家信息
     */
    public void initCountryInfo(String mCountryName,String mCountryCode, String mCountryCodeFlagUrl) {
        // The trailing true separates this initial fill from a user's pick in onActivityResult,
        // which passes false; the social-login setup then receives the same country code.
        mView.setCountryInfo(mCountryName, mCountryCode, mCountryCodeFlagUrl,true);
        mView.initCountryForSocialLogin(mCountryCode);
        L.i("RegisterPresenter",mCountryCode);
    }

    /**
     * Whether google social login is configured (app key and secret both set).
     */
    public boolean isSupportGoogle() {
        // Each key is read from PackConfig, with the bundled string resource as its fallback, so
        // Google is reported as supported only when both the key and the secret are non-empty.
        if (TextUtils.isEmpty(PackConfig.getString("googleAppKey", context.getString(R.string.googleAppKey)))
                || TextUtils.isEmpty(PackConfig.getString("googleAppSecret", context.getString(R.string.googleAppSecret)))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取国家列表，并选择国家
     */
    public void selectCountry() {
        Intent intent = new Intent(context, CountryListActivity.class);
        // The picker's answer comes back through the hosting Activity, which has to forward it to
        // onActivityResult here with request code 1.
        context.startActivityForResult(intent, REQUEST_COUNTRY_CODE);
    }

    private static final int REQUEST_COUNTRY_CODE = 1;

    public static final int REQUEST_REGION_AREA = 2;


    /**
     * 处理国家选择页、区域选择页结果回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String mCountryCodeFlagUrl;
        String mCountryCode;
        String mCountryName;
        List<Region> regionList = new ArrayList<>();
        L.d(TAG, "onActivityResult " + requestCode + "   " + resultCode);
        switch (requestCode) {
            case REQUEST_REGION_AREA:
                Region.Server selectServer = null;
                // A region pick is accepted only with this exact result code; any other code
                // leaves the view's region unchanged.
                if (resultCode == 54321) {
                    selectServer = (Region.Server) data.getSerializableExtra("server");
                    mView.showRegin(selectServer);
                }
                break;
            case REQUEST_COUNTRY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");// 从Intent当中根据key取得value
                    mCountryCode = data.getStringExtra("PHONE_CODE");// 从Intent当中根据key取得value
                    mCountryCodeFlagUrl = data.getStringExtra("flag_url");// 从Intent当中根据key取得value
                    // False marks the country as one the user chose, unlike the initial fill in
                    // initCountryInfo.
                    mView.setCountryInfo(mCountryName, mCountryCode, mCountryCodeFlagUrl,false);
                    //体验模式下重新打开注册页
                    if (mView.isExperienceView()) {
                        // In experience mode the register screen is opened again with the new
                        // country name and code plus experience=true, so the page rebuilds for
                        // that country.
                        Intent intent = new Intent(context, RegisterActivity.class);
                        intent.putExtra("countryName", mCountryName);
                        intent.putExtra("countryCode", mCountryCode);
                        intent.putExtra("experience",true);
                        ActivityUtils.startActivity(context,intent, 0,true);
                    }
                }
                break;
        }
        // This forwarding runs after the switch for every request code, so the social SDKs get
        // their own login results even when the code matches neither case above.
        ITuyaTwitterLogin twitterLogin = SocialLoginManager.getTwitterLoginInstance();
        if (twitterLogin != null && twitterLogin.supportTwitter(context)) {
            twitterLogin.onActivityResult(requestCode, resultCode, data);
        }

        ITuyaFacebookLogin facebookLogin = SocialLoginManager.getFacebookLoginInstance();
        if (facebookLogin != null && facebookLogin.supportFacebook(context)) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The final argument of onServiceResult tags the kind of URL: 2 means the service agreement
     * here, and 1 means privacy in getPrivacy. A failure passes only the error text and a null
     * URL.
     */
    public void getService() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {

            @Override
            public void onSuccess(CommonConfigBean configBean) {
                String service_url = null;
                service_url = configBean.getService_url();
                mView.onServiceResult(true, null, service_url,2);
            }

            @Override
            public void onError(String code, String error) {
                mView.onServiceResult(false, error, null, 2);
                L.e(TAG, "getServiceAgreement onFailure:" + error);
            }
        });
    }

    public void getPrivacy(){
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {

            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String privacyUrl = commonConfigBean.getPrivacy();
                // The privacy URL is cached on every success, but the FAQ URL is written only when
                // it differs from the stored value; for example, a stored value equal to the
                // server value skips the write.
                PreferencesUtil.set("common_config_privacy", privacyUrl);
                String localFaqUrl = PreferencesUtil.getString("common_config_faq");
                String serverFaqUrl = commonConfigBean.getFaq();
                if (!TextUtils.equals(localFaqUrl, serverFaqUrl)) {
                    PreferencesUtil.set("common_config_faq", serverFaqUrl);
                }
                mView.onServiceResult(true, null, privacyUrl,1);
            }

            @Override
            public void onError(String code, String error) {
                L.e("Guide", "get netprivate error");
                mView.onServiceResult(false, error, null, 1);
            }
        });
    }

    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;


    /**
     * 获取手机验证码
     */
    public void mobileCodeGet(String countryCode, String phoneNum, String region, int type) {
        // For a guest, the region argument is replaced by the region code of the current user's
        // domain when both exist; otherwise the caller's region is kept. Registered users go
        // through the SDK with an empty region.
        if(isTemporaryUser()){
            // 游客用户
            User user=TuyaHomeSdk.getUserInstance().getUser();
            if (user!=null&&user.getDomain()!=null){
                region=user.getDomain().getRegionCode();
            }
            loginBusiness.sendVerifyCodeWithUserName(phoneNum, region, countryCode,type ,new Business.ResultListener<String >() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                    // The error code and message are taken from the response object when one is present.
                    if (bizResponse != null) {
                        // The error code and message are read from the response; with no response,
                        // empty strings are posted so the view still receives code 13.
                        Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendMessage(MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, "", ""));
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                    Message msg= MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(msg);

                }
            });
        }else{
            // 注册用户
            TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(phoneNum, "", countryCode, type, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // The SDK callback already supplies the code and message, so they go into the
                    // failure message unchanged.
                    Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onSuccess() {
                    Message msg= MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 注册新用户邮箱获取验证码
     * @param email
     * @param countryCode
     */
    public void emailCodeGet(String countryCode, String email, String region, int type) {
        // Same two-path logic as mobileCodeGet, with the email address as the user name, and both
        // paths report through codes 12 and 13.
        if(isTemporaryUser()){
            // 游客用户
            User user=TuyaHomeSdk.getUserInstance().getUser();
            if (user!=null&&user.getDomain()!=null){
                region=user.getDomain().getRegionCode();
            }
            loginBusiness.sendVerifyCodeWithUserName(email, region, countryCode,type ,new Business.ResultListener<String >() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                    if (bizResponse != null) {
                        Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendMessage(MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, "", ""));
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                    Message msg= MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(msg);
                }
            });
        }else {
            // 注册用户
            TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", countryCode, type, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onSuccess() {
                    Message msg= MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(msg);
                }
            });

        }
    }

    /**
     * A listener that routes results to the same success and failure codes as the methods above.
     * Unlike those callbacks, its failure branch reads bizResponse without a null check, so it
     * expects a non-null response.
     */
    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
            L.i(TAG, "codeGetListene " + bizResponse.getErrorMsg() + "   " + bizResponse.getErrorCode());
            Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
            L.i(TAG, "onSuccess");
            Message msg = MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            mHandler.sendMessage(msg);
        }
    };


    @Override
    public boolean handleMessage(Message msg) {
        // Both codes forward msg.obj, cast to Result, together with the code itself, so the view
        // tells success from failure by the code. Other codes reach only the superclass.
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_SUCCESS");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_ERROR");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }
    /**
     * 判断当前是否为游客用户
     */
    private  boolean isTemporaryUser() {
        // When the login service cannot be found, the user counts as registered, so the code
        // requests go straight through the SDK.
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        return loginUserService != null && loginUserService.isTemporaryUser();
    }

}
