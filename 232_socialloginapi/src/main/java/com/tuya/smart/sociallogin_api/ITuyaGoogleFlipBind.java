package com.tuya.smart.sociallogin_api;

/**
 * Callback passed to GoogleFlipService.checkGoogleFlipStatus to report the binding state.
 */
public interface ITuyaGoogleFlipBind {

    /**
     * @param isBind true，已绑定； false，没绑定
     */
    void binded(boolean isBind);
}
