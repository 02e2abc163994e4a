package com.tuya.smart.android.panel.api;

/**
 * How opening a panel went: started, opened, or failed with one of ErrorCode's codes.
 */
public interface ITuyaPanelLoadCallback {
    void onStart(String devId);

    void onSuccess(String devId);

    void onError(String devId, int errorCode, String errorMessage);

    /** How far the panel's download is (percent); 058's camera panels implement it, nothing reports it yet. */
    default void onProgress(String devId, int progress) {
    }
}
