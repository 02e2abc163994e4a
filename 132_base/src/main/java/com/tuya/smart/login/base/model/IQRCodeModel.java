/*
 * Contract for the QR-code login model: token fetch, token lookup, token login, info, and cleanup.
 */
package com.tuya.smart.login.base.model;

/**
 * App二维码登录接口Model
 *
 */
public interface IQRCodeModel {
    public void getToken();

    public void tokenUserGet(String token);

    public void tokenLogin(long mCountryCode, String mEmail);

    public void getInfo(String token);

    public void onDestroy();
}
