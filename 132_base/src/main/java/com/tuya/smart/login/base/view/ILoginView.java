/*
 * Contract for a login screen: callers read the user name and password, push action results,
 * toggle login and general loading, and set country details, including a country code for social
 * login.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface ILoginView {

    String getUserName();

    String getPassword();

    void modelResult(int action, Result result);

    void showLoginLoading();

    void hideLoginLoading();

    void showLoading();

    void hideLoading();

    void initCountryForSocialLogin(String countryCode);

    void setCountry(String countryCode, String regionCode,String countryName, boolean isDefault);
}
