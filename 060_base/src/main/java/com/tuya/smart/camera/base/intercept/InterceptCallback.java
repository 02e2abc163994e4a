/*
 * Lets an IPanelActionIntercept resume a held panel click once allowed.
 */
package com.tuya.smart.camera.base.intercept;

public interface InterceptCallback {

    void onContinue();
}
