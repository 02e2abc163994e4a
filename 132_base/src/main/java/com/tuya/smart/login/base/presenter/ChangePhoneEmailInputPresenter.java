/*
 * Presenter for the change-phone/email input screen: while being constructed it shows the user's
 * phone code and matching country names, and later checks the entered password through
 * ChangePhoneEmailInputModel. The callback turns the outcome into handler messages 100 and 101, so
 * the view's checkPasswordSuccess or checkPasswordError is called from handleMessage rather than
 * directly from the SDK callback.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.base.model.ChangePhoneEmailInputModel;
import com.tuya.smart.login.base.view.IChangeOhoneEmailInputView;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.utils.CountryUtils;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;

public class ChangePhoneEmailInputPresenter extends BasePresenter {
    /**
     * Private what codes, posted only by callback and consumed in handleMessage.
     */
    private static final int CHECK_PASSWORD_SUCCESS_MSG = 100;
    private static final int CHECK_PASSWORD_ERROR_MSG = 101;

    private Context context;
    private IChangeOhoneEmailInputView mView;
    private ChangePhoneEmailInputModel mModel;

    public ChangePhoneEmailInputPresenter(Context context, IChangeOhoneEmailInputView mView) {
        this.context = context;
        this.mView = mView;
        this.mModel = new ChangePhoneEmailInputModel(context, mHandler);
        // mHandler from BasePresenter is handed to the model, and initCountryInfo calls
        // mView.setCountry before the constructor returns, so the view must already accept that
        // call.
        initCountryInfo();
    }

    public User getUserInfo() {
        return mModel.getUserInfo();
    }

    private void initCountryInfo() {
        User user = getUserInfo();
        if(user != null){
            String mCountryCode = user.getPhoneCode();
            String mCountryName = getCountryCode();
            mView.setCountry(mCountryName,mCountryCode);
        }
    }

    /**
     * Returns country names rather than a code: every CountryBean whose code equals the user's
     * phone code adds its Chinese or English name, joined with "/", so two matches give
     * "NameA/NameB". No user or no match gives "", while a null or empty phone code gives null.
     */
    private String getCountryCode() {
        User user = getUserInfo();
        if (user == null){
            return "";
        }
        String phoneCode = user.getPhoneCode();
        if(phoneCode != null && !phoneCode.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            ArrayList<CountryBean> beanArrayList;
            // Prefers the country list from a registered LoginCountryService and falls back to
            // CountryUtils.getCountriesData with the application when none is registered.
            LoginCountryService loginCountryService = (LoginCountryService) MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
            if (loginCountryService != null) {
                beanArrayList = loginCountryService.getCountryBeans();
            } else {
                beanArrayList = CountryUtils.getCountriesData(MicroContext.getApplication());
            }
            for (CountryBean bean : beanArrayList) {
                if (phoneCode.equals(bean.getCode())) {
                    if (sb.length() > 0) {
                        sb.append("/");
                    }
                    if (TyCommonUtil.isZh(TuyaSdk.getApplication())) {
                        sb.append(bean.getChinese());
                    } else {
                        sb.append(bean.getEnglish());
                    }
                }
            }
            return sb.toString();
        }else {
            return null;
        }
    }

    public void checkPassword(String passwd){
        if(mModel != null){
            mModel.checkPassword(passwd,callback);
        }
    }

    /**
     * One callback is shared by every checkPassword call; the error path has MessageUtil wrap code
     * and message into a message whose obj handleMessage reads back as a Result.
     */
    IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(CHECK_PASSWORD_ERROR_MSG,code,error);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(CHECK_PASSWORD_SUCCESS_MSG);
        }
    };

    /**
     * Other what codes fall through to super.handleMessage, which also runs after both password
     * cases.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case CHECK_PASSWORD_SUCCESS_MSG:
                mView.checkPasswordSuccess();
                break;
            case CHECK_PASSWORD_ERROR_MSG:
                Result codeResult = (Result) msg.obj;
                mView.checkPasswordError(codeResult.getErrorCode(),codeResult.getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
