/*
 * Contract for a screen whose only callbacks show and hide loading.
 */
package com.tuya.smart.login.base.view;

public interface IExperienctExitView {

    void showLoading();

    void hideLoading();

}
