/*
 * Plain mutable holder for a social-login failure, passed to ISocialListener.onError; its public
 * fields can be read or reassigned directly.
 */
package com.tuya.smart.sociallogin_api;

public class ISocialError {

    public int errorCode;

    public String errorMessage;

    public String errorDetail;

    public ISocialError(int errorCode, String errorMessage, String errorDetail){
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
