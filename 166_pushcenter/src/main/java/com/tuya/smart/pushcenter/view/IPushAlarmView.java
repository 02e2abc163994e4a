/*
 * Contract for a push alarm view that shows or hides a loading dialog, shows an error dialog for a
 * device id and finishes itself.
 */
package com.tuya.smart.pushcenter.view;

public interface IPushAlarmView {
    void showLoadingDialog();

    void dismissLoaddingDialog();

    void finishActivity();

    void showErrorDialog(String devId);
}
