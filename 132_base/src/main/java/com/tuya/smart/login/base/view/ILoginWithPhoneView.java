/*
 * Contract, extending IView, for phone login: callers read the phone number and validation code,
 * toggle the get-code control with a countdown, ask for a code check, report results and set the
 * country.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.view.IView;

public interface ILoginWithPhoneView extends IView {
    String getPhone();

    String getValidateCode();

    void disableGetValidateCode();

    void enableGetValidateCode();

    void setCountdown(int countdown);

    void checkValidateCode();

    void modelResult(int action, Result result);

    void setCountry(String countryCode, String regionCode, boolean isDefault);

}
