/*
 * View contract that supplies the typed password, shows a country, and receives password-check
 * outcomes.
 */
package com.tuya.smart.login.base.view;

public interface IChangeOhoneEmailInputView {
    String getPassword();

    void setCountry(String countryCode, String countryName);

    void checkPasswordError(String errorCode, String errorMsg);

    void checkPasswordSuccess();
}
