/*
 * Contract for a profile-completion screen that receives a feature list, toggles loading, and can
 * be told to open the bind-info step.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;

import java.util.ArrayList;

public interface IUserInfoCompleteView {

    void updateFeatures(ArrayList<ExperienceFeatureItemBean> streamList);

    void gotoBindInfoActivity();

    void showLoading();

    void hideLoading();


}
