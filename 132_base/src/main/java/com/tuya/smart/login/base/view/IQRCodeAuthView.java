/*
 * Contract for a QR-code authorization screen told of login success, of failure with a message, or
 * of a user name to refresh.
 */
package com.tuya.smart.login.base.view;

public interface IQRCodeAuthView {

    void loginSuccess();

    void loginFailure(String errorMSg);

    void reFreshAppInfo(String userName);
}
