/*
 * Contract for a screen that is given a country and a list of ExperienceFeatureItemBean entries,
 * toggles experience loading apart from general loading, and shows network errors.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;

import java.util.ArrayList;

public interface IExperienceInformView {

    void setCountry(String countryName, String countryCode, String regionCode, boolean isDefault);

    void showExperienceLoading();
    void hideExperienceLoading();

    void showLoading();

    void hideLoading();

    void showNetError();

    void updateFeatures(ArrayList<ExperienceFeatureItemBean> list);
}
