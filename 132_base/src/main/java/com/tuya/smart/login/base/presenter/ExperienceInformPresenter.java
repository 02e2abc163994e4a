/*
 * Runs the experience-mode entry screen. When it is created it loads the stored country and builds
 * the feature list shown to the user. From there the user can change country, register and log in
 * as a tourist, or open the privacy or service page. Requests go through ExperienceInformMode with
 * mHandler, and handleMessage acts on codes 1001 to 1006. The constructor already calls the view,
 * so the view must be ready before this presenter is created.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;
import com.tuya.smart.login.base.model.ExperienceInformMode;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IExperienceInformView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class ExperienceInformPresenter extends BasePresenter {

    private IExperienceInformView mView;
    private ExperienceInformMode mMode;
    private Activity mContext;

    private String mCountryName;
    private String mCountryCode;
    private String mFlagUri;

    public ExperienceInformPresenter(Activity activity, IExperienceInformView view) {
        mContext = activity;
        mView = view;
        // The model is created first with mHandler; the country and then the feature data are
        // pushed to the view.
        mMode = new ExperienceInformMode(activity, mHandler);
        initCountryInfo();
        initFeatureData();
    }

    private void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        mFlagUri = countryData.getCountryFlagUrl();
        mView.setCountry(mCountryName, mCountryCode, mFlagUri, true);
    }

    /**
     * The title bean always comes first. The parts are read two per step, with i++ in the loop
     * header and ++i in the body, so "A<&&>a<&&>B<&&>b" yields the items (A, a) and (B, b) after
     * the title.
     */
    private void initFeatureData() {
        ArrayList<ExperienceFeatureItemBean> datas = new ArrayList<>();
        String contentStr = mContext.getString(R.string.login_anonymous_contents);
        datas.add(getTitleBean());
        if (!TextUtils.isEmpty(contentStr)) {
            // entries alternate title / content, separated by "<&&>"
            String[] array = contentStr.split("<&&>");
            // An odd part count such as "A<&&>a<&&>B" adds no items, leaving only the title.
            // String.split drops trailing empty parts, so "A<&&>a<&&>" still yields one pair.
            if (array.length % 2 == 0) {
                for (int i = 0; i < array.length; i++) {
                    ExperienceFeatureItemBean bean = new ExperienceFeatureItemBean();
                    bean.setTitle(array[i]);
                    bean.setContent(array[++i]);
                    datas.add(bean);
                }
            }
        }
        mView.updateFeatures(datas);
    }

    private ExperienceFeatureItemBean getTitleBean() {
        ExperienceFeatureItemBean titleBean = new ExperienceFeatureItemBean();
        titleBean.setTitle(mContext.getString(R.string.login_guide_mode));
        titleBean.setContent(mContext.getString(R.string.login_anonymous_subtitle));
        return titleBean;
    }

    /**
     * Passes the dialing code under "countryCode" with request code 1, which onActivityResult
     * matches.
     */
    public void selectCountry() {
        Intent i = new Intent(mContext, CountryListActivity.class);
        i.putExtra("countryCode", mCountryCode);
        mContext.startActivityForResult(i, 1);
    }

    /**
     * Uses the countryCode argument, not mCountryCode. Without a network it only calls
     * showNetError; otherwise it shows loading and passes Build.MODEL as the device id along with
     * a fixed JSON device-info string.
     */
    public void registerAndLogin(String countryCode) {
        if (NetworkUtil.networkAvailable(mContext)) {
            mView.showExperienceLoading();
            String deviceId = Build.MODEL;
            String deviceInfo = "{\"group\": 1}";
            mMode.touristRegisterAndLogin(countryCode, deviceId, deviceInfo);
        } else {
            mView.showNetError();
        }
    }

    /**
     * Reads the keys CountryPresenter.onItemClick writes; setCountry gets false here, against true
     * at start-up.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mFlagUri = data.getStringExtra("flag_url");
                    mView.setCountry(mCountryName,mCountryCode, mFlagUri, false);
                }
                break;
        }
    }

    public void getPrivacy() {
        mView.showLoading();
        mMode.getPrivacy();
    }

    public void getService() {
        mView.showLoading();
        mMode.getService();
    }

    void gotoWebView(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(mContext, url, bundle);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // Code 1001 expects a User in the Result, and the SDK is told of the login before
            // LoginHomeHelper.login runs. Code 1002 shows the error text and hides the tourist
            // loading.
            case 1001: {
                mView.hideExperienceLoading();
                Result result = (Result) msg.obj;
                User user = (User) result.getObj();
                TuyaHomeSdk.getUserInstance().loginSuccess(user);
                LoginHomeHelper.login(mContext);
            }
            break;

            case 1002: {
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.getError());
                mView.hideExperienceLoading();
            }
            break;

            // Codes 1003 and 1005 open the privacy or service URL from a CommonConfigBean; codes
            // 1004 and 1006 only hide the loading that getPrivacy or getService showed.
            case 1003: {
                mView.hideLoading();
                Result result = (Result) msg.obj;
                CommonConfigBean commonConfigBean = (CommonConfigBean) result.getObj();
                gotoWebView(commonConfigBean.getPrivacy(), mContext.getString(R.string.privacy));
                break;
            }

            case 1004: {
                mView.hideLoading();
                break;
            }

            case 1005: {
                mView.hideLoading();
                Result result = (Result) msg.obj;
                CommonConfigBean commonConfigBean = (CommonConfigBean) result.getObj();
                gotoWebView(commonConfigBean.getService_url(), mContext.getString(R.string.service_agreement));
                break;
            }
            case 1006: {
                mView.hideLoading();
                break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * Releases the model after the base teardown; the null check only guards the field set in the
     * constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMode != null) {
            mMode.onDestroy();
        }
    }
}
