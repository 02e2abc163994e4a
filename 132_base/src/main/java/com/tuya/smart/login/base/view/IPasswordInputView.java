/*
 * Contract for a password-entry screen that supplies user name, password, country code, region,
 * platform, mode, phone-type flag and verification code, and receives error messages, loading
 * state and results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface IPasswordInputView {
    void setErrorMsg(String errorMsg);

    void clearErrorMsg();

    int getPlatform();

    String getUserName();

    String getCountryCode();

    boolean getIsPhoneType();

    void modelResult(int action, Result result);

    void btnLoading(boolean flag);

    String getPassword();

    int getMode();

    String getVeitificationCode();

    String getRegion();
}
