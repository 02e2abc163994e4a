/*
 * Contract for a verification-code screen: callers read user name, country code, platform, mode,
 * phone-type flag and code, then push errors, results and get-code countdown state, or ask it to
 * check the code.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface IVertificationInputView {
    void setErrorMsg(String errorMsg);

    void clearErrorMsg();

    int getPlatform();

    String getUserName();

    String getCountryCode();

    boolean getIsPhoneType();

    void modelResult(int action, Result result);

    String getValidateCode();

    void disableGetValidateCode();

    void setCountdown(int countdown);

    void enableGetValidateCode();

    void checkValidateCode();

    int getMode();
}
