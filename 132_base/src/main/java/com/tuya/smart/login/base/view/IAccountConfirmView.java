/*
 * Contract for a screen that confirms an account: callers read its mode, platform, validation code
 * and password, and push tips, countdowns and results back to it.
 */
package com.tuya.smart.login.base.view;

import android.text.Spanned;

import com.tuya.smart.android.mvp.bean.Result;

public interface IAccountConfirmView {
    int getMode();

    String getValidateCode();

    int getPlatform();

    void setValidateTip(Spanned str);

    String getPassword();

    void checkValidateCode();

    void modelResult(int action, Result result);

    void disableGetValidateCode();

    void enableGetValidateCode();

    void setCountdown(int countdown);
}
