package com.tuya.smart.android.panel.api;

/**
 * How opening a panel went: started, opened, or failed with one of ErrorCode's codes.
 */
public interface ITuyaPanelLoadCallback {
    void onStart(String devId);

    void onSuccess(String devId);

    void onError(String devId, int errorCode, String errorMessage);
}
