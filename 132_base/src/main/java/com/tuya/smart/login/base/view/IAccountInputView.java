/*
 * Contract for an account-entry screen: callers read the account, country code and mode, then
 * report loading state, errors, country details and results, or ask it to open code verification.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface IAccountInputView {
    void btnLoading(boolean flag);

    String getAccount();

    String getCountryCode();

    int getMode();

    void modelResult(int action, Result result);

    void setErrorMsg(String errorMsg, boolean isPhone);

    void clearErrorMsg();

    void gotoVertifyCodeActivity();

    void setCountryInfo(String countryCode, String regionCode, String areaName,boolean isDefault);
}
