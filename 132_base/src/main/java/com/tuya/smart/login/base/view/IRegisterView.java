/*
 * Contract for a registration screen: callers read the user name and country code, ask whether it
 * is an experience view, and push service outcomes, action results, errors, country details and a
 * Region.Server to show.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;

public interface IRegisterView {

    String getUserName();

    void onServiceResult(boolean isSuccess, String action, String errorMsg, int errorCode);

    String getCountryCode();


    void modelResult(int action, Result result);

    void setErrorMsg(String errorMsg, boolean isPhone);

    void setCountryInfo(String countryCode, String regionCode, String areaName, boolean isDefault);

    void showRegin(Region.Server region);

    boolean isExperienceView();

    void initCountryForSocialLogin(String countryCode);
}
