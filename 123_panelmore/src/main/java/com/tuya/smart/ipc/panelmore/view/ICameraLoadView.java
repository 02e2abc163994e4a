/*
 * Minimal view contract that only shows and hides a loading indicator.
 */
package com.tuya.smart.ipc.panelmore.view;

public interface ICameraLoadView {

    void showLoading();

    void hideLoading();

}
