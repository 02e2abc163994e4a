/*
 * Drives the guide screen before sign-in: it shows the current country, lets the user pick another
 * through a country list activity, opens the privacy and service agreement pages, and runs the
 * experience login. Agreement links come from the SDK's common services and are handed to the view
 * as web targets. The experience login goes through ExperienceInformMode, which is given this
 * presenter's handler, so its results come back to handleMessage as message codes 1001 and 1002.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.model.ExperienceInformMode;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IGuideView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.PreferencesUtil;

/**
 * 引导页面逻辑处理类
 */
public class GuidePresenter extends BasePresenter {

    private Context mContext;

    private ExperienceInformMode mMode;

    private IGuideView mView;

    private LoginBusiness mBusiness;

    private String mCountryName, mCountryCode;

    /**
     * Order matters here: the mode must receive mHandler before registerAndLogin can report back,
     * and initCountryInfo already calls the view, so the view passed in must accept setCountry
     * during construction.
     */
    public GuidePresenter(Context context, IGuideView view) {
        super();
        mContext = context;
        mView = view;
        mMode = new ExperienceInformMode(context, mHandler);
        initBusiness();
        initCountryInfo();
    }

    private void initBusiness() {
        mBusiness = new LoginBusiness();
    }

    /**
     * Takes the name and code from CountryUtils and pushes both to the view; selectCountry later
     * sends the code, and onActivityResult replaces both fields.
     */
    private void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        mView.setCountry(mCountryName, mCountryCode);
    }

    /**
     * 获取隐私协议
     */
    public void getPrivacy() {
        mView.showLoading();
        if (null != mBusiness) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean commonConfigBean) {
                    mView.hideLoading();
                    // The privacy URL is cached under common_config_privacy even when empty, while
                    // the FAQ value is written only when it differs from the stored one, so stored
                    // a and received a means no write.
                    String target = commonConfigBean.getPrivacy();
                    PreferencesUtil.set("common_config_privacy", target);
                    String faq_old = PreferencesUtil.getString("common_config_faq");
                    String faq = commonConfigBean.getFaq();
                    if (!TextUtils.equals(faq_old, faq))
                        PreferencesUtil.set("common_config_faq", faq);

                    // An empty privacy URL only hides the loading view; no page opens and no error
                    // is shown.
                    if (!TextUtils.isEmpty(target)) {
                        String title = mContext.getString(R.string.privacy);
                        mView.gotoWeb(target, title);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    // Any SDK error, whatever its code, is shown to the user as a network error.
                    mView.hideLoading();
                    mView.showNetError();
                }
            });
        }
    }

    /**
     * 获取服务协议
     */
    public void getService() {
        mView.showLoading();
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                mView.hideLoading();
                // Nothing is cached here, unlike getPrivacy; only the service URL is read from the
                // bean.
                String target = commonConfigBean.getService_url();
                if (!TextUtils.isEmpty(target)) {
                    String title = mContext.getString(R.string.service_agreement);
                    mView.gotoWeb(target, title);
                }
            }

            @Override
            public void onError(String code, String error) {
                mView.hideLoading();
                mView.showNetError();
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes come from ExperienceInformMode through mHandler, and in both handled cases msg.obj
        // is a Result.
        switch (msg.what) {

            // Success path: the Result carries the User, which is registered with the SDK as
            // logged in before LoginHomeHelper.login runs with this context.
            case 1001:
                mView.hideExperienceLoading();
                Result userResult = (Result) msg.obj;
                User user = (User) userResult.getObj();
                TuyaHomeSdk.getUserInstance().loginSuccess(user);
                LoginHomeHelper.login(mContext);
                break;
            case 1002:// 体验登录失败
                Result errorResult = (Result) msg.obj;
                ToastUtil.shortToast(mContext, errorResult.getError());
                mView.hideExperienceLoading();
                break;
            default:
                break;
        }
        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * 体验登陆
     *
     * @param countryCode
     */
    public void registerAndLogin(String countryCode) {
        // With no network the mode is never called and the experience loading is not shown;
        // otherwise the device model name and a fixed JSON string go along with the country code.
        if (NetworkUtil.networkAvailable(mContext)) {
            mView.showExperienceLoading();
            mMode.touristRegisterAndLogin(countryCode, Build.MODEL, "{\"group\": 1}");
        } else {
            mView.showNetError();
        }

    }

    /**
     * 选择国家
     */
    public void selectCountry() {
        // Request code 1 pairs with case 1 in onActivityResult; if the context is not an Activity,
        // nothing is launched.
        Intent intent = new Intent(mContext, CountryListActivity.class);
        intent.putExtra("countryCode", mCountryCode);
        if (mContext instanceof Activity)
            ((Activity) mContext).startActivityForResult(intent, 1);
    }

    /**
     * 更新状态，刷新数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK reply changes the country; COUNTRY_NAME and PHONE_CODE
                    // replace both fields, so the next selectCountry sends the new code.
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBusiness)
            mBusiness.onDestroy();
    }
}
