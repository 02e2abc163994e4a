package com.tuya.smart.camera.base.intercept;

/**
 * Decides whether a panel click goes on: callback.onContinue() lets it through.
 */
public interface IPanelActionIntercept {

    void isInterceptClick(String id, InterceptCallback callback);
}
