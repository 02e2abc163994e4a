/*
 * View callbacks to show and hide loading and to report a configuration failure code.
 */
package com.tuya.smart.deviceconfig.auto.view;

public interface IScanFindConfigView {

    void showLoading();

    void hideLoading();

    void onConfigFailure(int code);

}
