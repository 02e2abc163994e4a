/*
 * Holds the check-code reply, meaning the country code, mobile number and email address the code
 * was sent to, through plain getters and setters.
 */
package com.tuya.smart.login.base.bean;

/**
 * Reply of the login check-code request: where the code was sent.
 */
public class LoginCodeBean {

    /**
     * Each field stays null when the reply does not carry it.
     */
    private String countryCode;
    private String mobile;
    private String email;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
